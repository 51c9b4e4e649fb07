/*
 * Gives Room access to recurring_commitments, where a row is retired by setting active to 0. Both
 * list queries skip retired rows, and the bulk updates stamp updatedAtEpochMs with the caller's
 * now.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface RecurringCommitmentDao {
    @Query("SELECT * FROM recurring_commitments WHERE active = 1 ORDER BY title ASC")
    fun observeActive(): Flow<List<RecurringCommitmentEntity>>

    /**
     * Uses the same filter as observeActive but has no ORDER BY, so row order is up to SQLite.
     */
    @Query("SELECT * FROM recurring_commitments WHERE active = 1")
    suspend fun listActive(): List<RecurringCommitmentEntity>

    @Query("SELECT * FROM recurring_commitments WHERE id = :id LIMIT 1")
    suspend fun byId(id: Long): RecurringCommitmentEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: RecurringCommitmentEntity): Long

    @Update
    suspend fun update(item: RecurringCommitmentEntity)

    /**
     * Only rows still active for this credit change, so rows already retired keep their older
     * timestamp.
     */
    @Query("UPDATE recurring_commitments SET active = 0, updatedAtEpochMs = :now WHERE sourceCreditId = :creditId AND active = 1")
    suspend fun deactivateForCredit(creditId: Long, now: Long)

    /**
     * Changes every row of the credit, retired or not.
     */
    @Query("UPDATE recurring_commitments SET budgetLineId = NULL, updatedAtEpochMs = :now WHERE sourceCreditId = :creditId")
    suspend fun clearBudgetLinesForCredit(creditId: Long, now: Long)
}
