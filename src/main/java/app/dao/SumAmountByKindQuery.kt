/*
 * Sums the signed-off amounts of one category kind's transactions within a time window, for one
 * currency and ledger scope. It runs on a connection supplied by the caller and binds the six
 * parameters in placeholder order. Each transaction is joined to its category, and transfer legs
 * are left out so that a transfer is not counted as income or expense.
 */
package app.dao

import androidx.sqlite.SQLiteConnection

class SumAmountByKindQuery(
    val kind: String,
    val ledgerScope: String,
    val startEpochMs: Long,
    val endEpochMs: Long,
    val currencyCode: String,
) : (Any) -> Any? {
    override fun invoke(_connection: Any): Any? {
        val _connection = _connection as SQLiteConnection
        // The window is half-open, so a transaction stamped exactly at endEpochMs belongs to the
        // next period. Passing 'ALL' as the scope turns off the scope filter. COALESCE turns an
        // empty match into 0 instead of NULL.
        val _sql =
            "\n        SELECT COALESCE(SUM(amountMinor), 0) FROM transactions t\n        INNER JOIN categories c ON c.id = t.categoryId\n        WHERE c.kind = ?\n          AND t.occurredAtEpochMs >= ?\n          AND t.occurredAtEpochMs < ?\n          AND (? = 'ALL' OR t.ledgerScope = ?)\n          AND t.currencyCode = ?\n          AND t.transferPairId IS NULL\n        "
        val _stmt = _connection.prepare(_sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, kind)
            _argIndex = 2
            _stmt.bindLong(_argIndex, startEpochMs)
            _argIndex = 3
            _stmt.bindLong(_argIndex, endEpochMs)
            // The ledger scope is bound twice: once for the 'ALL' check, once for the column match.
            _argIndex = 4
            _stmt.bindText(_argIndex, ledgerScope)
            _argIndex = 5
            _stmt.bindText(_argIndex, ledgerScope)
            _argIndex = 6
            _stmt.bindText(_argIndex, currencyCode)
            val _result: Long
            // With or without a row, the result is a plain Long, so callers get 0 rather than null
            // when nothing matches.
            if (_stmt.step()) {
                val _tmp: Long
                _tmp = _stmt.getLong(0)
                _result = _tmp
            } else {
                _result = 0L
            }
            return _result
        } finally {
            _stmt.close()
        }
    }
}
