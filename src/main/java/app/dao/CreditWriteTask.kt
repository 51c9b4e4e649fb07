package app.dao

import androidx.sqlite.SQLiteConnection
import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity

class CreditWriteTask(
    val `owner`: CreditDao,
    val credit: CreditEntity,
    val variant: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        val _connection = p0 as SQLiteConnection
        // Variant 0 updates the credit; any other variant inserts it and returns the new row id.
        when (variant) {
            0 -> {
                // This branch returns Unit, so only the insert branch supplies an id.
                owner.__oldCreditInserter.update(_connection, credit)
                return Unit
            }
            else -> {
                // CreditDao reads this value as a Number and uses it as the new credit's id for
                // its installments.
                return owner.__creditInserter.insertAndReturnId(_connection, credit)
            }
        }
    }
}
