/*
 * Stores exchange rates and looks them up by base, quote and day key.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.talrara.gestionfinancesperso.data.local.entity.FxRateEntity

@Dao
interface FxRateDao {
    /**
     * REPLACE deletes a conflicting stored row and writes the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<FxRateEntity>)

    /**
     * All three keys must match exactly; returns null otherwise.
     */
    @Query("SELECT * FROM fx_rates WHERE baseCode = :base AND quoteCode = :quote AND dayKey = :dayKey LIMIT 1")
    suspend fun find(base: String, quote: String, dayKey: String): FxRateEntity?

    @Query("SELECT COUNT(*) FROM fx_rates WHERE dayKey = :dayKey")
    suspend fun countForDay(dayKey: String): Int
}
