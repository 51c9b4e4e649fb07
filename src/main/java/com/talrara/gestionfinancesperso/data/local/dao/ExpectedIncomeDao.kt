package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.talrara.gestionfinancesperso.data.local.entity.ExpectedIncomeEntity
import kotlinx.coroutines.flow.Flow

/** Expected incomes, the queries the program's store runs on them. */
@Dao
interface ExpectedIncomeDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(item: ExpectedIncomeEntity): Long

    @Update
    suspend fun update(item: ExpectedIncomeEntity)

    @Query("SELECT * FROM expected_incomes WHERE id = :id LIMIT 1")
    suspend fun byId(id: Long): ExpectedIncomeEntity?

    @Query("SELECT * FROM expected_incomes ORDER BY dueEpochMs ASC")
    fun observeAll(): Flow<List<ExpectedIncomeEntity>>
}
