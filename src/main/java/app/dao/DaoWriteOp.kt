/*
 * Dispatches one of several inserts on a shared connection, where type picks the case and target
 * and entity are cast to the DAO and entity types that case expects. Cases 0 to 4 pass a single
 * entity or a list to the DAO's adapter and return Unit. Any other type inserts a nullable list of
 * transactions row by row and returns their row ids. If the arguments do not match the chosen
 * type, the cast throws ClassCastException.
 */
package app.dao

import androidx.room.util.getLastInsertedRowId
import androidx.sqlite.SQLiteConnection
import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaContributionEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaCycleEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupMemberEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity

class DaoWriteOp(
  @JvmField val type: Int,
  @JvmField val target: Any?,
  @JvmField val entity: Any?
) : Function1<SQLiteConnection, Any> {
  override fun invoke(_connection: SQLiteConnection): Any {
    when (type) {
      0 -> {
        val dao: ObligationAckDao = target as ObligationAckDao
        val e: ObligationAckEntity = entity as ObligationAckEntity
        dao.insertAdapter.insert(_connection, e)
      }
      1 -> {
        val dao: TransactionDao = target as TransactionDao
        val list: ArrayList<TransactionEntity> = entity as ArrayList<TransactionEntity>
        dao.insertAdapter.insert(_connection, list)
      }
      2 -> {
        val dao: GroupDao = target as GroupDao
        val e: EvdaliaCycleEntity = entity as EvdaliaCycleEntity
        dao.cycleAdapter.insert(_connection, e)
      }
      3 -> {
        val dao: GroupDao = target as GroupDao
        val e: EvdaliaContributionEntity = entity as EvdaliaContributionEntity
        dao.contributionAdapter.insert(_connection, e)
      }
      4 -> {
        val dao: GroupDao = target as GroupDao
        val list: List<EvdaliaGroupMemberEntity> = entity as List<EvdaliaGroupMemberEntity>
        dao.memberAdapter.insert(_connection, list)
      }
      else -> {
        val dao: TransactionQueries = target as TransactionQueries
        val adapter = dao.insertAdapter
        val items: List<TransactionEntity?>? = entity as List<TransactionEntity?>?
        if (items == null) {
          return emptyList<Long>()
        }
        // Inserts each row and collects its row id, or -1 for a null entry.
        return buildList<Long> {
          // One prepared statement serves every row. nullif(?, 0) turns an id of 0 into NULL so
          // SQLite assigns a fresh row id, and OR ABORT makes a conflicting row throw.
          _connection.prepare("INSERT OR ABORT INTO `transactions` (`id`,`amountMinor`,`currencyCode`,`categoryId`,`note`,`occurredAtEpochMs`,`createdAtEpochMs`,`source`,`ledgerScope`,`splitGroupId`,`budgetLineId`,`accountId`,`transferPairId`,`commitmentId`,`attachmentUri`,`updatedAtEpochMs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)").use { stmt ->
            for (item in items) {
              if (item != null) {
                adapter.bind(stmt, item)
                stmt.step()
                // reset readies the same statement for the next bind, and the result keeps one
                // entry per input item in input order.
                stmt.reset()
                add(getLastInsertedRowId(_connection))
              } else {
                add(-1L)
              }
            }
          }
        }
      }
    }
    return Unit
  }
}
