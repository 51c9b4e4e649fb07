/*
 * Room access point for credits and their installment schedules. The Flow queries emit again
 * whenever their tables change, while the suspend queries read or write once.
 * insertCreditWithSchedule is the one multi-step write. It inserts the credit, takes the row id
 * SQLite returns, and stamps that id on every installment, all inside one transaction, so a
 * schedule is never stored without its credit.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import androidx.room.Update
import androidx.room.Transaction

import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface CreditDao {
    /**
     * Credits whose first due date is latest come first.
     */
    @Query("SELECT * FROM credits ORDER BY firstDueEpochMs DESC")
    fun observeAll(): Flow<List<CreditEntity>>

    /**
     * Same query as installmentsFor, but returned as a Flow that emits again after installment
     * changes.
     */
    @Query("SELECT * FROM credit_installments WHERE creditId = :creditId ORDER BY number ASC")
    fun observeInstallments(creditId: Long): Flow<List<CreditInstallmentEntity>>

    /**
     * Sorted by credit, then by installment number within each credit.
     */
    @Query("SELECT * FROM credit_installments ORDER BY creditId ASC, number ASC")
    fun observeAllInstallments(): Flow<List<CreditInstallmentEntity>>

    /** Échéances dans la fenêtre [startInclusive, endExclusive). */
    @Query("SELECT * FROM credit_installments WHERE dueEpochMs >= :startInclusive AND dueEpochMs < :endExclusive ORDER BY dueEpochMs ASC")
    fun observeDueInRange(startInclusive: Long, endExclusive: Long): Flow<List<CreditInstallmentEntity>>

    @Query("SELECT * FROM credits WHERE id = :id")
    suspend fun findById(id: Long): CreditEntity?

    @Query("SELECT * FROM credit_installments WHERE creditId = :creditId ORDER BY number ASC")
    suspend fun installmentsFor(creditId: Long): List<CreditInstallmentEntity>

    /**
     * Returns the new row id; a key conflict throws instead of overwriting.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertCredit(item: CreditEntity): Long

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertInstallments(items: List<CreditInstallmentEntity>)

    /** Crée le crédit et son échéancier en une transaction (atomique). */
    @Transaction
    suspend fun insertCreditWithSchedule(
        credit: CreditEntity,
        installments: List<CreditInstallmentEntity>,
    ): Long {
        val creditId = insertCredit(credit)
        // copy overrides any creditId the caller set, and an abort here rolls back the credit
        // insert as well.
        insertInstallments(installments.map { it.copy(creditId = creditId) })
        return creditId
    }

    /**
     * Passing paidAt null clears the payment time; an unknown id changes no row.
     */
    @Query("UPDATE credit_installments SET confirmedLocally = :confirmed, paidAtEpochMs = :paidAt WHERE id = :id")
    suspend fun setConfirmed(id: Long, confirmed: Boolean, paidAt: Long?)

    /** Supprime le crédit. */
    @Query("DELETE FROM credits WHERE id = :id")
    suspend fun deleteCredit(id: Long)

    @Update
    suspend fun updateCredit(item: CreditEntity)

    /** Rows that keep their id replace the stored installment; the others are added. */
    @Upsert
    suspend fun upsertInstallments(items: List<CreditInstallmentEntity>)

    /**
     * Trims a schedule: with lastNumber 12, installments 13 and above are deleted and 1 to 12
     * stay.
     */
    @Query("DELETE FROM credit_installments WHERE creditId = :creditId AND number > :lastNumber")
    suspend fun deleteInstallmentsAfter(creditId: Long, lastNumber: Int)
}
