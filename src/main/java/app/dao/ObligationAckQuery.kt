/*
 * Runs one of three statements chosen by type on the given connection, using the three string
 * fields as bind parameters. Type 1 fetches at most one obligation acknowledgement matching
 * period, source type and source id, and returns the entity or null. Type 0 deletes every matching
 * acknowledgement. Any other type updates evdalia_contributions, binding the same three fields in
 * order to the new memberId, the groupId and the old memberId.
 */
package app.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity

class ObligationAckQuery(
  @JvmField val type: Int,
  @JvmField val periodYm: String,
  @JvmField val sourceType: String,
  @JvmField val sourceId: String
) : Function1<SQLiteConnection, Any?> {
  override fun invoke(_connection: SQLiteConnection): Any? {
    when (type) {
      1 -> {
        val _sql: String = """
            |
            |        SELECT * FROM obligation_acks
            |        WHERE periodYm = ? AND sourceType = ? AND sourceId = ?
            |        LIMIT 1
            |        
            """.trimMargin()
        return _connection.prepare(_sql).use { stmt ->
          var _argIndex: Int = 1
          stmt.bindText(_argIndex, periodYm)
          _argIndex = 2
          stmt.bindText(_argIndex, sourceType)
          _argIndex = 3
          stmt.bindText(_argIndex, sourceId)
          // Column indexes are looked up by name, so they do not depend on the column order of
          // SELECT *; a missing column throws.
          val _columnIndexOfId: Int = getColumnIndexOrThrow(stmt, "id")
          val _columnIndexOfPeriodYm: Int = getColumnIndexOrThrow(stmt, "periodYm")
          val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(stmt, "sourceType")
          val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(stmt, "sourceId")
          val _columnIndexOfAckedAtEpochMs: Int = getColumnIndexOrThrow(stmt, "ackedAtEpochMs")
          val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(stmt, "transactionId")
          var _result: ObligationAckEntity? = null
          // When nothing matches, step returns false and the result stays null; LIMIT 1 means at
          // most one row is read.
          if (stmt.step()) {
            val _tmpId: Long
            _tmpId = stmt.getLong(_columnIndexOfId)
            val _tmpPeriodYm: String
            _tmpPeriodYm = stmt.getText(_columnIndexOfPeriodYm)
            val _tmpSourceType: String
            _tmpSourceType = stmt.getText(_columnIndexOfSourceType)
            val _tmpSourceId: String
            _tmpSourceId = stmt.getText(_columnIndexOfSourceId)
            val _tmpAckedAtEpochMs: Long
            _tmpAckedAtEpochMs = stmt.getLong(_columnIndexOfAckedAtEpochMs)
            val _tmpTransactionId: Long?
            if (stmt.isNull(_columnIndexOfTransactionId)) {
              _tmpTransactionId = null
            } else {
              _tmpTransactionId = stmt.getLong(_columnIndexOfTransactionId)
            }
            _result = ObligationAckEntity(_tmpId,
                _tmpPeriodYm,
                _tmpSourceType,
                _tmpSourceId,
                _tmpAckedAtEpochMs,
                _tmpTransactionId)
          }
          _result
        }
      }
      0 -> {
        val _sql: String = """
            |
            |        DELETE FROM obligation_acks
            |        WHERE periodYm = ? AND sourceType = ? AND sourceId = ?
            |        
            """.trimMargin()
        _connection.prepare(_sql).use { stmt ->
          var _argIndex: Int = 1
          stmt.bindText(_argIndex, periodYm)
          _argIndex = 2
          stmt.bindText(_argIndex, sourceType)
          _argIndex = 3
          stmt.bindText(_argIndex, sourceId)
          // A single step runs the delete, and the count of removed rows is not returned.
          stmt.step()
        }
        return Unit
      }
      else -> {
        // Every contribution row in that group that has the old member id takes the new one; if no
        // rows match, nothing changes and no error is raised.
        val _sql: String = "UPDATE evdalia_contributions SET memberId = ? WHERE groupId = ? AND memberId = ?"
        _connection.prepare(_sql).use { stmt ->
          var _argIndex: Int = 1
          stmt.bindText(_argIndex, periodYm)
          _argIndex = 2
          stmt.bindText(_argIndex, sourceType)
          _argIndex = 3
          stmt.bindText(_argIndex, sourceId)
          stmt.step()
        }
        return Unit
      }
    }
  }
}
