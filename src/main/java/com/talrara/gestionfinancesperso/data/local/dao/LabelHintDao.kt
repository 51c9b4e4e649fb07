/*
 * Reads and writes label hints, each tying a normalized label to a category with a hit count; a
 * lookup must exactly match the stored normalized label.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talrara.gestionfinancesperso.data.local.entity.LabelHintEntity

@Dao
interface LabelHintDao {
    @Query("SELECT * FROM label_hints WHERE normalizedLabel = :label LIMIT 1")
    suspend fun findByLabel(label: String): LabelHintEntity?

    @Query("SELECT * FROM label_hints ORDER BY hitCount DESC, updatedAtEpochMs DESC LIMIT :limit")
    suspend fun topHints(limit: Int): List<LabelHintEntity>

    /**
     * A conflicting row is replaced rather than rejected, and the returned Long is the row id of
     * the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: LabelHintEntity): Long
}
