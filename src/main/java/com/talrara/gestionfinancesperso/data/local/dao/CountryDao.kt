/*
 * Declares Room queries on the countries table: sorted listing as a stream or once, lookup by
 * iso2, a row count, and bulk insert.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.talrara.gestionfinancesperso.data.local.entity.CountryEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface CountryDao {

    /**
     * Room re-emits this list whenever the countries table changes.
     */
    @Query("SELECT * FROM countries ORDER BY nameFr COLLATE NOCASE")
    fun observeAll(): Flow<List<CountryEntity>>

    @Query("SELECT * FROM countries ORDER BY nameFr COLLATE NOCASE")
    suspend fun all(): List<CountryEntity>

    @Query("SELECT * FROM countries WHERE iso2 = :iso2 LIMIT 1")
    suspend fun findByIso2(iso2: String): CountryEntity?

    @Query("SELECT COUNT(*) FROM countries")
    suspend fun count(): Int

    /**
     * REPLACE overwrites any row that conflicts on a unique key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<CountryEntity>)
}
