/*
 * Gives Room access to category groups, read by sort order or by code, with insertAll ignoring
 * conflicting rows.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talrara.gestionfinancesperso.data.local.entity.CategoryGroupEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryGroupDao {
    @Query("SELECT * FROM category_groups WHERE archived = 0 ORDER BY sortOrder")
    fun observeActive(): Flow<List<CategoryGroupEntity>>

    @Query("SELECT * FROM category_groups WHERE archived = 0 ORDER BY sortOrder")
    suspend fun active(): List<CategoryGroupEntity>

    /**
     * Includes archived groups and has no ORDER BY.
     */
    @Query("SELECT * FROM category_groups")
    suspend fun all(): List<CategoryGroupEntity>

    @Query("SELECT * FROM category_groups WHERE code = :code LIMIT 1")
    suspend fun findByCode(code: String): CategoryGroupEntity?

    @Query("SELECT COUNT(*) FROM category_groups")
    suspend fun count(): Int

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(items: List<CategoryGroupEntity>)

    /**
     * Sets envelopeKind only on a group whose value is still NULL, so a kind already set is never
     * overwritten and repeated calls change nothing.
     */
    @Query("UPDATE category_groups SET envelopeKind = :kind WHERE code = :code AND envelopeKind IS NULL")
    suspend fun fillEnvelopeKind(code: String, kind: String)
}
