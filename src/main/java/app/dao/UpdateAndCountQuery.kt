/*
 * Runs a caller-built update that takes a category id, a timestamp and then a list of ids, and
 * returns the connection's changed-row count read after the statement is closed.
 */
package app.dao

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

class UpdateAndCountQuery(
    val sql: String,
    val categoryId: Long?,
    val updatedAtEpochMs: Long,
    val ids: List<Any?>,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        val _connection = p0 as SQLiteConnection
        val _stmt = _connection.prepare(sql)
        try {
            var _argIndex = 1
            // A null categoryId is bound as SQL NULL.
            if (categoryId == null) _stmt.bindNull(_argIndex) else _stmt.bindLong(_argIndex, categoryId)
            _argIndex = 2
            _stmt.bindLong(_argIndex, updatedAtEpochMs)
            // Ids start at placeholder 3, after the two fixed values; three ids fill 3, 4 and 5.
            var _argIndex_1 = 3
            ids.forEach { _item: Any? ->
                _stmt.bindLong(_argIndex_1, (_item as Number).toLong())
                _argIndex_1++
            }
            _stmt.step()
        } finally {
            _stmt.close()
        }
        return getTotalChangedRows(_connection)
    }
}
