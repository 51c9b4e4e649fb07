/*
 * Caches opportunity rows per country code. upsertAll writes a batch, inserting new keys and
 * updating existing ones, the reads filter by country, and clearCountry drops every cached row for
 * one country.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.talrara.gestionfinancesperso.data.local.entity.OpportunityCacheEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface OpportunityCacheDao {
    @Upsert
    suspend fun upsertAll(items: List<OpportunityCacheEntity>)

    /**
     * Lower riskLevel comes first, and ties are broken by the higher yieldMaxPct.
     */
    @Query("SELECT * FROM opportunity_cache WHERE countryCode = :country ORDER BY riskLevel ASC, yieldMaxPct DESC")
    fun observeByCountry(country: String): Flow<List<OpportunityCacheEntity>>

    @Query("SELECT * FROM opportunity_cache WHERE countryCode = :country")
    suspend fun listByCountry(country: String): List<OpportunityCacheEntity>

    /**
     * MAX over no rows yields NULL, so this returns null when the country has nothing cached.
     */
    @Query("SELECT MAX(fetchedAtEpochMs) FROM opportunity_cache WHERE countryCode = :country")
    suspend fun latestFetchedAt(country: String): Long?

    @Query("DELETE FROM opportunity_cache WHERE countryCode = :country")
    suspend fun clearCountry(country: String)
}
