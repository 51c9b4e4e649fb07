/*
 * Declares the Room queries for money_accounts. Inserts abort on a key conflict and return the new
 * row id, update matches rows by primary key, and both list reads return only rows with active =
 * 1, sorted by name.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MoneyAccountDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(item: MoneyAccountEntity): Long

    @Update
    suspend fun update(item: MoneyAccountEntity)

    @Query("SELECT * FROM money_accounts WHERE id = :id")
    suspend fun byId(id: Long): MoneyAccountEntity?

    @Query("SELECT * FROM money_accounts WHERE active = 1 ORDER BY name ASC")
    fun observeActive(): Flow<List<MoneyAccountEntity>>

    @Query("SELECT * FROM money_accounts WHERE active = 1 ORDER BY name ASC")
    suspend fun listActive(): List<MoneyAccountEntity>

    /**
     * Rows are never removed: byId still finds a deactivated account, while the active lists drop
     * it; now is stored as its update time.
     */
    @Query("UPDATE money_accounts SET active = 0, updatedAtEpochMs = :now WHERE id = :id")
    suspend fun softDelete(id: Long, now: Long)
}
