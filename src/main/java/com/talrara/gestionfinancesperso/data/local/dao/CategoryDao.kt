/*
 * Gives Room access to categories. Archived rows stay stored but drop out of the active queries,
 * and every list is sorted by kind, then sortOrder.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {
    @Query("SELECT * FROM categories WHERE archived = 0 ORDER BY kind, sortOrder")
    fun observeActive(): Flow<List<CategoryEntity>>

    @Query("SELECT * FROM categories ORDER BY kind, sortOrder")
    fun observeAll(): Flow<List<CategoryEntity>>

    @Query("SELECT * FROM categories WHERE archived = 0 ORDER BY kind, sortOrder")
    suspend fun active(): List<CategoryEntity>

    @Query("SELECT * FROM categories ORDER BY kind, sortOrder")
    suspend fun all(): List<CategoryEntity>

    @Query("SELECT * FROM categories WHERE id = :id")
    suspend fun findById(id: Long): CategoryEntity?

    @Query("SELECT * FROM categories WHERE code = :code")
    suspend fun findByCode(code: String): CategoryEntity?

    @Query("SELECT COUNT(*) FROM categories")
    suspend fun count(): Int

    /**
     * COALESCE yields 0 instead of null when the kind has no categories yet, so the Int result is
     * defined for an empty kind.
     */
    @Query("SELECT COALESCE(MAX(sortOrder), 0) FROM categories WHERE kind = :kind")
    suspend fun maxSortOrder(kind: String): Int

    @Insert
    suspend fun insert(item: CategoryEntity): Long

    /**
     * IGNORE skips any item that conflicts with an existing row instead of failing, so calling
     * this again with the same seed leaves the stored rows unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(items: List<CategoryEntity>)

    @Query("UPDATE categories SET groupId = :groupId WHERE id = :id")
    suspend fun updateGroupId(id: Long, groupId: Long)
}
