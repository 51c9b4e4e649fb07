/*
 * Persists life goals and reads back the active ones, either as a one-shot list or as a Flow that
 * re-emits the title-sorted list whenever the table changes.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface LifeGoalDao {
    @Insert
    suspend fun insert(item: LifeGoalEntity): Long

    @Update
    suspend fun update(item: LifeGoalEntity)

    @Query("SELECT * FROM life_goals WHERE active = 1 ORDER BY title ASC")
    fun observeActive(): Flow<List<LifeGoalEntity>>

    /**
     * Has no ORDER BY, so the order of the returned rows is unspecified.
     */
    @Query("SELECT * FROM life_goals WHERE active = 1")
    suspend fun listActive(): List<LifeGoalEntity>

    @Query("SELECT * FROM life_goals WHERE id = :id LIMIT 1")
    suspend fun byId(id: Long): LifeGoalEntity?
}
