/*
 * Deletes the installments of one credit numbered above installmentNumber on the connection handed
 * to invoke, closing the statement afterwards; with installmentNumber 3, installments 1 to 3 stay
 * and 4 onward are removed.
 */
package app.dao

import androidx.sqlite.SQLiteConnection

class DeleteInstallmentsAfterQuery(
    val installmentNumber: Int,
    val creditId: Long,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Unit {
        val _connection = p0 as SQLiteConnection
        val _stmt = _connection.prepare("DELETE FROM credit_installments WHERE creditId = ? AND number > ?")
        try {
            var _argIndex = 1
            _stmt.bindLong(_argIndex, creditId)
            _argIndex = 2
            _stmt.bindLong(_argIndex, installmentNumber.toLong())
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
