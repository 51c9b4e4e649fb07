package app.dao

import androidx.sqlite.SQLiteConnection

import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity

// Mode 0 inserts the goal and returns its id; any other mode updates it.
class LifeGoalWriter(val dao: LifeGoalDaoImpl,val goal: LifeGoalEntity,val mode: Int) : (Any) -> Any {
    override fun invoke(_connection: Any): Any {
        val _connection = _connection as SQLiteConnection
        when (mode) {
            // Mode 0 returns the new row id. Other modes return Unit.
            0 -> return dao.insertAdapter.insertAndReturnId(_connection, goal)
            else -> {
                dao.updateAdapter.handle(_connection, goal)
                return Unit
            }
        }
    }

}
