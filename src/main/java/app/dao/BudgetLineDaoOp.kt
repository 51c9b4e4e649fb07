/*
 * Inserts a budget line and returns its new row id when type is 0, or deletes it for any other
 * type.
 */
package app.dao

import androidx.sqlite.SQLiteConnection
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity

class BudgetLineDaoOp(
  @JvmField val dao: BudgetLineDao,
  @JvmField val entity: BudgetLineEntity,
  @JvmField val type: Int
) : Function1<SQLiteConnection, Any> {
  override fun invoke(_connection: SQLiteConnection): Any {
    return when (type) {
      0 -> dao.insertAdapter.insertAndReturnId(_connection, entity)
      else -> {
        dao.deleteAdapter.handle(_connection, entity)
        // Unit is returned in place of whatever the delete adapter gives back.
        Unit
      }
    }
  }
}
