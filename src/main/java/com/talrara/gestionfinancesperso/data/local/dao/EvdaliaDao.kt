/*
 * Gives Room access to the evdalia_groups, evdalia_members and evdalia_cycles tables. Queries that
 * return a Flow emit again whenever their table changes, while suspend queries read once. Upserts
 * replace any row with the same primary key, whereas @Update only changes rows that already exist.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaCycleEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface EvdaliaDao {
    /**
     * The most recently updated group comes first.
     */
    @Query("SELECT * FROM evdalia_groups ORDER BY updatedAtEpochMs DESC")
    fun observeGroups(): Flow<List<EvdaliaGroupEntity>>

    @Query("SELECT * FROM evdalia_groups WHERE id = :id LIMIT 1")
    suspend fun getGroup(id: String): EvdaliaGroupEntity?

    @Query("SELECT * FROM evdalia_groups WHERE id = :id LIMIT 1")
    fun observeGroup(id: String): Flow<EvdaliaGroupEntity?>

    /**
     * Returns null when no group has the code; if several did, LIMIT 1 picks one with no defined
     * order.
     */
    @Query("SELECT * FROM evdalia_groups WHERE inviteCode = :code LIMIT 1")
    suspend fun findByInvite(code: String): EvdaliaGroupEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertGroup(item: EvdaliaGroupEntity)

    @Update
    suspend fun updateGroup(item: EvdaliaGroupEntity)

    /**
     * Members with active = 0 are hidden here and in listMembers, and rows come in payout order.
     */
    @Query("SELECT * FROM evdalia_members WHERE groupId = :groupId AND active = 1 ORDER BY payoutOrder ASC")
    fun observeMembers(groupId: String): Flow<List<EvdaliaMemberEntity>>

    @Query("SELECT * FROM evdalia_members WHERE groupId = :groupId AND active = 1 ORDER BY payoutOrder ASC")
    suspend fun listMembers(groupId: String): List<EvdaliaMemberEntity>

    /**
     * Unlike the member lists, this lookup ignores the active flag.
     */
    @Query("SELECT * FROM evdalia_members WHERE id = :id LIMIT 1")
    suspend fun getMember(id: String): EvdaliaMemberEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertMember(item: EvdaliaMemberEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertMembers(items: List<EvdaliaMemberEntity>)

    @Update
    suspend fun updateMember(item: EvdaliaMemberEntity)

    /**
     * Cycles come back in ascending cycleIndex.
     */
    @Query("SELECT * FROM evdalia_cycles WHERE groupId = :groupId ORDER BY cycleIndex ASC")
    suspend fun listCycles(groupId: String): List<EvdaliaCycleEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertCycle(item: EvdaliaCycleEntity)
}
