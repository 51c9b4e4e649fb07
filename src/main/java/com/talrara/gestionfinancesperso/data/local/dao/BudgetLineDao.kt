/*
 * Gives Room access to the budget_lines table. Deleting a line only sets active to 0 and stamps
 * updatedAtEpochMs, and every list query except findById keeps only active rows. Lines can hang
 * under a parent through parentId, but softDeleteChildren touches direct children only, so
 * removing a parent and its sub-lines takes separate calls. executedForLine reads the transactions
 * table instead.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface BudgetLineDao {
    @Insert
    suspend fun insert(item: BudgetLineEntity): Long

    @Update
    suspend fun update(item: BudgetLineEntity)

    /**
     * Passing scope 'ALL' turns off the ledger filter; any other value must equal ledgerScope
     * exactly. Room re-emits the list whenever the table changes.
     */
    @Query("SELECT * FROM budget_lines WHERE year = :year AND active = 1 AND (:scope = 'ALL' OR ledgerScope = :scope) ORDER BY id")
    fun observeForYear(year: Int, scope: String): Flow<List<BudgetLineEntity>>

    @Query("SELECT * FROM budget_lines WHERE year = :year AND active = 1 AND (:scope = 'ALL' OR ledgerScope = :scope) ORDER BY id")
    suspend fun listForYear(year: Int, scope: String): List<BudgetLineEntity>

    /**
     * There is no ORDER BY, so the order of the returned lines is not fixed.
     */
    @Query("SELECT * FROM budget_lines WHERE creditId = :creditId AND active = 1")
    suspend fun listForCredit(creditId: Long): List<BudgetLineEntity>

    /**
     * Also returns soft-deleted lines.
     */
    @Query("SELECT * FROM budget_lines WHERE id = :id LIMIT 1")
    suspend fun findById(id: Long): BudgetLineEntity?

    @Query("UPDATE budget_lines SET active = 0, updatedAtEpochMs = :now WHERE id = :id")
    suspend fun softDelete(id: Long, now: Long): Int

    /** Sous-lignes actives d'un parent. */
    @Query("SELECT * FROM budget_lines WHERE parentId = :parentId AND active = 1 ORDER BY id")
    suspend fun listActiveChildren(parentId: Long): List<BudgetLineEntity>

    /** IDs des sous-lignes actives d'un parent. */
    @Query("SELECT id FROM budget_lines WHERE parentId = :parentId AND active = 1")
    suspend fun childIds(parentId: Long): List<Long>

    /**
     * The active = 1 guard leaves the timestamp of already deleted children unchanged, and the
     * returned count covers only the newly deleted ones.
     */
    @Query("UPDATE budget_lines SET active = 0, updatedAtEpochMs = :now WHERE parentId = :parentId AND active = 1")
    suspend fun softDeleteChildren(parentId: Long, now: Long): Int

    @Query("SELECT * FROM budget_lines WHERE active = 1")
    suspend fun allActive(): List<BudgetLineEntity>

    /** Montant exécuté sur une ligne budgétaire, dans une devise, sur l'intervalle [startInclusive, endExclusive). */
    @Query("SELECT COALESCE(SUM(amountMinor), 0) FROM transactions WHERE budgetLineId = :budgetLineId AND currencyCode = :currencyCode AND occurredAtEpochMs >= :startInclusive AND occurredAtEpochMs < :endExclusive")
    suspend fun executedForLine(
        budgetLineId: Long,
        currencyCode: String,
        startInclusive: Long,
        endExclusive: Long,
    ): Long
}
