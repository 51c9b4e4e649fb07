/*
 * Keeps acknowledgement rows identified by a period string, a source type and a source id. upsert
 * inserts a row or replaces the one with the same primary key, find and delete each target one row
 * by all three values, and two Flow queries stream the rows of one period or of one source type.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ObligationAckDao {
    @Upsert
    suspend fun upsert(item: ObligationAckEntity)

    @Query("SELECT * FROM obligation_acks WHERE periodYm = :periodYm")
    fun observePeriod(periodYm: String): Flow<List<ObligationAckEntity>>

    @Query(
        "SELECT * FROM obligation_acks WHERE sourceType = :sourceType",
    )
    fun observeBySourceType(sourceType: String): Flow<List<ObligationAckEntity>>

    @Query(
        "SELECT * FROM obligation_acks WHERE periodYm = :periodYm AND sourceType = :sourceType AND sourceId = :sourceId",
    )
    /**
     * Returns null when no row matches all three values; delete with no match changes nothing.
     */
    suspend fun find(
        periodYm: String,
        sourceType: String,
        sourceId: String,
    ): ObligationAckEntity?

    @Query(
        "DELETE FROM obligation_acks WHERE periodYm = :periodYm AND sourceType = :sourceType AND sourceId = :sourceId",
    )
    suspend fun delete(
        periodYm: String,
        sourceType: String,
        sourceId: String,
    )
}
