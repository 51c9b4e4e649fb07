package app.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.room.withTransaction
import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity

class CreditDao(
  val __db: RoomDatabase,
) {
  val __creditInserter: InsertAdapter = InsertAdapter(9)

  val __installmentInserter: InsertAdapter = InsertAdapter(10)

  val __oldCreditInserter: UpdateAdapter = UpdateAdapter(2)

  val __installmentUpdater: UpdateAdapter = UpdateAdapter(3)

  /**
   * Both performSuspending calls run inside one enclosing write transaction, so the credit and
   * its installments are committed together. If inserting them fails, the credit row is rolled back. Every
   * installment's creditId is overwritten with the new id, and an empty list inserts none.
   */
  companion object {
    // Inserts the credit, then inserts its installments pointed at the new credit id.
    @JvmStatic
    suspend fun saveCreditWithInstallments(dao: CreditDao, credit: CreditEntity,
        installments: ArrayList<CreditInstallmentEntity>): Long = dao.__db.withTransaction { (performSuspending(dao.__db, false,
        true, CreditWriteTask(dao, credit, 1)) as Number).toLong()
        .let { generatedId -> installments.mapTo(ArrayList<CreditInstallmentEntity>(installments.size)) { installment -> installment.copy(creditId = generatedId) }
            .let { normalized -> performSuspending(dao.__db, false, true,
                InstallmentUpdateTask(dao, normalized, 1)) }
            .let { generatedId }
        }
    }
  }
}
