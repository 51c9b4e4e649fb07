/*
 * Writes a list of credit installments through the owning CreditDao: variant 0 rewrites each row
 * matched by its id using one prepared statement, and any other variant passes the whole list to
 * the installment insert adapter, which is the path CreditDao's save uses with variant 1.
 */
package app.dao

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity

class InstallmentUpdateTask(
    val `owner`: CreditDao,
    val installments: ArrayList<CreditInstallmentEntity>,
    val variant: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Unit {
        val _connection = p0 as SQLiteConnection
        when (variant) {
            0 -> {
                val _updater = owner.__installmentUpdater
                // Updates each installment in turn; the changed-row counts are not used.
                _connection.prepare("UPDATE OR ABORT `credit_installments` SET `id` = ?,`creditId` = ?,`number` = ?,`dueEpochMs` = ?,`principalMinor` = ?,`interestMinor` = ?,`paymentMinor` = ?,`paidAtEpochMs` = ?,`confirmedLocally` = ? WHERE `id` = ?").use { _stmt ->
                    for (_item in installments) {
                        if (_item != null) {
                            _updater.bind(_stmt, _item)
                            _stmt.step()
                            // Reset clears the step state so the same statement can be rebound and
                            // stepped for the next installment.
                            _stmt.reset()
                            getTotalChangedRows(_connection)
                        }
                    }
                }
            }
            else -> {
                owner.__installmentInserter.insertAll(_connection, installments)
            }
        }
    }
}
