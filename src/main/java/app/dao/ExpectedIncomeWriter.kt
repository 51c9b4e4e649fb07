package app.dao

import androidx.sqlite.SQLiteConnection

import com.talrara.gestionfinancesperso.data.local.entity.ExpectedIncomeEntity

// Mode 0 inserts the income and returns its id; any other mode updates it.
class ExpectedIncomeWriter(val dao: QuotaContinuation,val income: ExpectedIncomeEntity,val mode: Int) : (Any) -> Any {
    /**
     * Mode 0 returns the new row id. Other modes return Unit, so callers must read a result only
     * after an insert.
     */
    override fun invoke(_connection: Any): Any {
        val _connection = _connection as SQLiteConnection
        when (mode) {
            0 -> return dao.insertAdapter.insertAndReturnId(_connection, income)
            else -> {
                dao.updateAdapter.handle(_connection, income)
                return Unit
            }
        }
    }

}
