/*
 * Runs a counting statement on the connection handed to invoke and returns the first column of the
 * first row as an Int, or 0 when no row comes back; the statement is closed in finally even when a
 * bind or step throws.
 */
package app.dao

import androidx.sqlite.SQLiteConnection

class CountQuery(
    val sql: String,
    val ids: List<Any?>,
    val startIndex: Int,
    val fromEpochMs: Long,
    val toEpochMs: Long,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        val _connection = p0 as SQLiteConnection
        var _argIndex = startIndex
        val _stmt = _connection.prepare(sql)
        try {
            var _argIndex_1 = 1
            ids.forEach { _item: Any? ->
                _stmt.bindLong(_argIndex_1, (_item as Number).toLong())
                _argIndex_1++
            }
            // The range bounds follow the id placeholders.
            _argIndex = startIndex + 1
            // Example: with startIndex 3, fromEpochMs binds to placeholder 4 and toEpochMs to
            // placeholder 5.
            _stmt.bindLong(_argIndex, fromEpochMs)
            _argIndex = startIndex + 2
            _stmt.bindLong(_argIndex, toEpochMs)
            val _result: Int
            if (_stmt.step()) {
                val _tmp: Int
                _tmp = _stmt.getLong(0).toInt()
                _result = _tmp
            } else {
                _result = 0
            }
            return _result
        } finally {
            _stmt.close()
        }
    }
}
