/*
 * Writes one transaction through a TransactionQueries owner on the connection handed to invoke:
 * the update branch uses the owner's update adapter and returns Unit, while the insert branch
 * returns whatever id the insert adapter reports.
 */
package app.dao

import androidx.sqlite.SQLiteConnection
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity

class TransactionWriteTask(
    val `owner`: TransactionQueries,
    val transaction: TransactionEntity,
    val variant: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        val _connection = p0 as SQLiteConnection
        // Variant 0 updates the transaction; any other variant inserts it and returns the new row id.
        when (variant) {
            0 -> {
                owner.__updateAdapterOfTransactionEntity.update(_connection, transaction)
                return Unit
            }
            else -> {
                return owner.__insertAdapterOfTransactionEntity.insertAndReturnId(_connection,
                    transaction)
            }
        }
    }
}
