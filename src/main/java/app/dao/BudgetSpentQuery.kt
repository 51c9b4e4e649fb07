/*
 * Sums the minor-unit amounts of expense transactions on one budget line in one currency within a
 * time window, using the given connection.
 */
package app.dao

import androidx.sqlite.SQLiteConnection

class BudgetSpentQuery(
  @JvmField val budgetLineId: Long,
  @JvmField val fromMs: Long,
  @JvmField val toMs: Long,
  @JvmField val currencyCode: String
) : Function1<SQLiteConnection, Long> {
  override fun invoke(_connection: SQLiteConnection): Long {
    // Only rows whose category has kind EXPENSE count; the window includes fromMs and excludes
    // toMs, so back-to-back windows share no transaction at their boundary.
    val _sql: String = """
        |
        |        SELECT COALESCE(SUM(amountMinor), 0) FROM transactions
        |        WHERE budgetLineId = ?
        |          AND currencyCode = ?
        |          AND categoryId IN (SELECT id FROM categories WHERE kind = 'EXPENSE')
        |          AND occurredAtEpochMs >= ?
        |          AND occurredAtEpochMs < ?
        |        
        """.trimMargin()
    return _connection.prepare(_sql).use { stmt ->
      var _argIndex: Int = 1
      stmt.bindLong(_argIndex, budgetLineId)
      _argIndex = 2
      stmt.bindText(_argIndex, currencyCode)
      _argIndex = 3
      stmt.bindLong(_argIndex, fromMs)
      _argIndex = 4
      stmt.bindLong(_argIndex, toMs)
      val _result: Long
      // COALESCE turns an empty match into 0, and the else branch covers a step that yields no
      // row.
      if (stmt.step()) {
        _result = stmt.getLong(0)
      } else {
        _result = 0L
      }
      _result
    }
  }
}
