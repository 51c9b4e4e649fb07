/*
 * Inserts a recurring commitment through a budget DAO's adapters and returns the new row id when
 * type is 0, or deletes it for any other type and returns Unit.
 */
package app.dao

import androidx.sqlite.SQLiteConnection
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity

class RecurringCommitmentDaoOp(
  @JvmField val dao: BudgetDao,
  @JvmField val entity: RecurringCommitmentEntity,
  @JvmField val type: Int
) : Function1<SQLiteConnection, Any> {
  override fun invoke(_connection: SQLiteConnection): Any {
    return when (type) {
      0 -> dao.insertAdapter.insertAndReturnId(_connection, entity)
      else -> {
        dao.deleteAdapter.handle(_connection, entity)
        Unit
      }
    }
  }
}
