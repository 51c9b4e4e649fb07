/*
 * Reads the currencies table sorted by ISO code and inserts currencies in bulk. count returns the
 * number of rows, which is 0 for an empty table.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface CurrencyDao {
    @Query("SELECT * FROM currencies ORDER BY isoCode")
    fun observeAll(): Flow<List<CurrencyEntity>>

    @Query("SELECT * FROM currencies ORDER BY isoCode")
    suspend fun all(): List<CurrencyEntity>

    /**
     * Exact match on isoCode; returns null when no currency has that code.
     */
    @Query("SELECT * FROM currencies WHERE isoCode = :code LIMIT 1")
    suspend fun findByCode(code: String): CurrencyEntity?

    @Query("SELECT COUNT(*) FROM currencies")
    suspend fun count(): Int

    /** N'écrase pas un code déjà présent. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(items: List<CurrencyEntity>)
}
