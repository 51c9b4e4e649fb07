/*
 * Sets the local-confirmation flag and payment time of the one installment row matching
 * installmentId, on the connection handed to invoke; the statement is closed in finally.
 */
package app.dao

import androidx.sqlite.SQLiteConnection

class InstallmentConfirmUpdate(
    val confirmedLocally: Boolean,
    val paidAtEpochMs: Long?,
    val installmentId: Long,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Unit {
        val _connection = p0 as SQLiteConnection
        val _stmt = _connection.prepare(
            """
        UPDATE credit_installments
        SET confirmedLocally = ?, paidAtEpochMs = ?
        WHERE id = ?
        """,
        )
        try {
            var _argIndex = 1
            // SQLite has no boolean type, so the flag is stored as 1 or 0.
            val _tmp: Int = if (confirmedLocally) 1 else 0
            _stmt.bindLong(_argIndex, _tmp.toLong())
            _argIndex = 2
            // A null paidAtEpochMs clears the column to SQL NULL.
            if (paidAtEpochMs == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, paidAtEpochMs)
            }
            _argIndex = 3
            _stmt.bindLong(_argIndex, installmentId)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
