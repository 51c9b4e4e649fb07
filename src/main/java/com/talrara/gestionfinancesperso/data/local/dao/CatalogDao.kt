/*
 * Gives Room access to the catalogue tables. Charge and priority templates are read in sortOrder
 * then code order and are rewritten through REPLACE upserts. Custom investment tracks are listed
 * newest first and can no longer be deleted once marked shared.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talrara.gestionfinancesperso.data.local.entity.ChargeTemplateEntity
import com.talrara.gestionfinancesperso.data.local.entity.CustomInvestmentTrackEntity
import com.talrara.gestionfinancesperso.data.local.entity.PriorityTemplateEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CatalogDao {
    @Query("SELECT * FROM charge_templates ORDER BY sortOrder, code")
    fun observeChargeTemplates(): Flow<List<ChargeTemplateEntity>>

    @Query("SELECT * FROM charge_templates ORDER BY sortOrder, code")
    suspend fun chargeTemplates(): List<ChargeTemplateEntity>

    @Query("SELECT * FROM custom_investment_tracks ORDER BY createdAtEpochMs DESC")
    fun observeCustomTracks(): Flow<List<CustomInvestmentTrackEntity>>

    /**
     * Returns null when no track has this id.
     */
    @Query("SELECT * FROM custom_investment_tracks WHERE id = :id")
    suspend fun customTrack(id: Long): CustomInvestmentTrackEntity?

    @Insert
    suspend fun insertCustomTrack(item: CustomInvestmentTrackEntity): Long

    /**
     * The sharedAtEpochMs IS NULL condition makes this a no-op for any track already passed to
     * markCustomTrackShared.
     */
    @Query("DELETE FROM custom_investment_tracks WHERE id = :id AND sharedAtEpochMs IS NULL")
    suspend fun deleteCustomTrack(id: Long)

    /**
     * Overwrites any earlier share time.
     */
    @Query("UPDATE custom_investment_tracks SET sharedAtEpochMs = :at WHERE id = :id")
    suspend fun markCustomTrackShared(id: Long, at: Long)

    @Query("SELECT * FROM priority_templates ORDER BY sortOrder, code")
    fun observePriorityTemplates(): Flow<List<PriorityTemplateEntity>>

    @Query("SELECT * FROM priority_templates ORDER BY sortOrder, code")
    suspend fun priorityTemplates(): List<PriorityTemplateEntity>

    /**
     * REPLACE deletes a row that conflicts on its key and inserts the new one, so a template with
     * an existing key takes every field from the given list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertChargeTemplates(items: List<ChargeTemplateEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertPriorityTemplates(items: List<PriorityTemplateEntity>)
}
