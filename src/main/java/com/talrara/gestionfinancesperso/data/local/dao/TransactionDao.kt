/*
 * Runs Room queries over the transactions table. Several of them join with categories so that an
 * amount is signed by its category's kind: INCOME adds and any other kind subtracts. Because the
 * join is an inner join, a transaction whose categoryId matches no category row drops out of those
 * sums, lists and counts. Date filters use half-open ranges, start included and end excluded, so
 * back-to-back periods never count a row twice. Transfer legs share a transferPairId and split
 * parts share a splitGroupId, and the bulk deletes remove every row of such a group together.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface TransactionDao {
    /**
     * Newest first; the id breaks ties between rows of the same instant.
     */
    @Query("SELECT * FROM transactions ORDER BY occurredAtEpochMs DESC, id DESC")
    fun observeAll(): Flow<List<TransactionEntity>>

    /**
     * Emits again whenever the table changes.
     */
    @Query("SELECT COUNT(*) FROM transactions")
    fun observeCount(): Flow<Int>

    @Query("SELECT * FROM transactions WHERE id = :id LIMIT 1")
    suspend fun byId(id: Long): TransactionEntity?

    @Query("SELECT * FROM transactions WHERE splitGroupId = :groupId ORDER BY id")
    suspend fun bySplitGroupId(groupId: String): List<TransactionEntity>

    /**
     * Income adds to the balance and expense subtracts, by the kind of the row's category; a
     * transfer leg follows its category the same way. COALESCE turns an account with no rows into
     * 0. Example: income 10000, expense 2500 and an outgoing transfer of 1000 give 6500.
     */
    @Query("SELECT COALESCE(SUM( CASE WHEN t.transferPairId IS NOT NULL AND c.kind = 'INCOME' THEN t.amountMinor WHEN t.transferPairId IS NOT NULL AND c.kind = 'EXPENSE' THEN -t.amountMinor WHEN c.kind = 'INCOME' THEN t.amountMinor ELSE -t.amountMinor END ), 0) FROM transactions t INNER JOIN categories c ON c.id = t.categoryId WHERE t.accountId = :accountId")
    suspend fun balanceDeltaForAccount(accountId: Long): Long

    /**
     * Works like balanceDeltaForAccount but leaves transfer legs out: income 10000, expense 2500
     * and an outgoing transfer of 1000 give 7500.
     */
    @Query("SELECT COALESCE(SUM( CASE WHEN c.kind = 'INCOME' THEN t.amountMinor ELSE -t.amountMinor END ), 0) FROM transactions t INNER JOIN categories c ON c.id = t.categoryId WHERE t.accountId = :accountId AND t.transferPairId IS NULL")
    suspend fun netForAccountExcludingTransfers(accountId: Long): Long

    /**
     * The range is half-open: startInclusive <= occurredAtEpochMs < endExclusive. Newest rows come
     * first, and the id orders rows of the same instant.
     */
    @Query("SELECT * FROM transactions WHERE occurredAtEpochMs >= :startInclusive AND occurredAtEpochMs < :endExclusive ORDER BY occurredAtEpochMs DESC, id DESC")
    fun observeInRange(startInclusive: Long, endExclusive: Long): Flow<List<TransactionEntity>>

    /**
     * Passing 'ALL' as scope turns off the ledgerScope filter; any other value must equal the
     * stored scope exactly.
     */
    @Query("SELECT * FROM transactions WHERE occurredAtEpochMs >= :startInclusive AND occurredAtEpochMs < :endExclusive AND (:scope = 'ALL' OR ledgerScope = :scope) ORDER BY occurredAtEpochMs DESC, id DESC")
    fun observeInRangeScoped(startInclusive: Long, endExclusive: Long, scope: String): Flow<List<TransactionEntity>>

    /**
     * Matches the fragment anywhere in the note; % and _ inside it act as LIKE wildcards, and rows
     * with a NULL note never match.
     */
    @Query("SELECT * FROM transactions WHERE note LIKE '%' || :fragment || '%' ORDER BY occurredAtEpochMs DESC, id DESC")
    fun observeByNoteLike(fragment: String): Flow<List<TransactionEntity>>

    @Query("SELECT * FROM transactions WHERE categoryId = :categoryId AND occurredAtEpochMs >= :startInclusive AND occurredAtEpochMs < :endExclusive ORDER BY occurredAtEpochMs DESC, id DESC")
    suspend fun listForCategoryInRange(
        categoryId: Long,
        startInclusive: Long,
        endExclusive: Long
    ): List<TransactionEntity>

    /**
     * Only rows in EXPENSE categories count, and transfer legs are not excluded; an empty id list
     * matches nothing.
     */
    @Query(
        """
        SELECT t.* FROM transactions t INNER JOIN categories c ON c.id = t.categoryId
        WHERE c.kind = 'EXPENSE'
          AND t.budgetLineId IN (:budgetLineIds)
          AND t.occurredAtEpochMs >= :startInclusive
          AND t.occurredAtEpochMs < :endExclusive
        """
    )
    suspend fun listForBudgetLines(
        budgetLineIds: List<Long>,
        startInclusive: Long,
        endExclusive: Long
    ): List<TransactionEntity>

    /**
     * REPLACE removes an existing row with the same primary key before inserting; the returned
     * value is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: TransactionEntity): Long

    /**
     * Returns one row id for each item, in the order of the input list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<TransactionEntity>): List<Long>

    @Query("DELETE FROM transactions WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Update
    suspend fun update(item: TransactionEntity)

    /**
     * Deletes every part of the split group in one statement.
     */
    @Query("DELETE FROM transactions WHERE splitGroupId = :groupId")
    suspend fun deleteBySplitGroupId(groupId: String)

    /**
     * Removes both legs of a transfer, since they share the pair id.
     */
    @Query("DELETE FROM transactions WHERE transferPairId = :pairId")
    suspend fun deleteByTransferPairId(pairId: String)

    /**
     * Adds raw amounts without a sign, so pass a single kind such as 'INCOME' or 'EXPENSE';
     * transfers and other currencies are left out, and no match gives 0.
     */
    @Query("SELECT COALESCE(SUM(amountMinor), 0) FROM transactions t INNER JOIN categories c ON c.id = t.categoryId WHERE c.kind = :kind AND t.occurredAtEpochMs >= :startInclusive AND t.occurredAtEpochMs < :endExclusive AND (:scope = 'ALL' OR t.ledgerScope = :scope) AND t.currencyCode = :currencyCode AND t.transferPairId IS NULL")
    suspend fun sumByKind(kind: String, startInclusive: Long, endExclusive: Long, scope: String, currencyCode: String): Long

    /**
     * Expense rows tied to no budget line, transfers excluded, newest first.
     */
    @Query("SELECT t.* FROM transactions t INNER JOIN categories c ON c.id = t.categoryId WHERE c.kind = 'EXPENSE' AND t.budgetLineId IS NULL AND t.transferPairId IS NULL AND t.occurredAtEpochMs >= :startInclusive AND t.occurredAtEpochMs < :endExclusive ORDER BY t.occurredAtEpochMs DESC, t.id DESC")
    suspend fun listOrphanExpenses(startInclusive: Long, endExclusive: Long): List<TransactionEntity>

    @Query(
        """
        SELECT COUNT(*) FROM transactions t INNER JOIN categories c ON c.id = t.categoryId
        WHERE t.budgetLineId IN (:budgetLineIds)
          AND c.kind = 'EXPENSE'
          AND t.occurredAtEpochMs >= :startInclusive
          AND t.occurredAtEpochMs < :endExclusive
        """
    )
    /**
     * Counts the same rows listForBudgetLines would return.
     */
    suspend fun countForBudgetLines(
        budgetLineIds: List<Long>,
        startInclusive: Long,
        endExclusive: Long
    ): Int

    /**
     * Unlike the plural form, this query does not filter on category kind.
     */
    @Query("SELECT * FROM transactions WHERE budgetLineId = :budgetLineId AND occurredAtEpochMs >= :startInclusive AND occurredAtEpochMs < :endExclusive ORDER BY occurredAtEpochMs DESC, id DESC")
    suspend fun listForBudgetLine(
        budgetLineId: Long,
        startInclusive: Long,
        endExclusive: Long
    ): List<TransactionEntity>

    /**
     * Moves every row of the old line, whatever its date, and returns how many rows changed.
     */
    @Query("UPDATE transactions SET budgetLineId = :newBudgetLineId, updatedAtEpochMs = :now WHERE budgetLineId = :oldBudgetLineId")
    suspend fun reassignBudgetLine(oldBudgetLineId: Long, newBudgetLineId: Long, now: Long): Int

    /**
     * A null budgetLineId unlinks the rows; ids with no row are skipped and not counted in the
     * result.
     */
    @Query("UPDATE transactions SET budgetLineId = :budgetLineId, updatedAtEpochMs = :now WHERE id IN (:ids)")
    suspend fun assignBudgetLine(ids: List<Long>, budgetLineId: Long?, now: Long): Int

    // Business scope migration
    @Query("UPDATE transactions SET ledgerScope = 'BUSINESS' WHERE ledgerScope = 'HOUSEHOLD' AND categoryId IN (SELECT id FROM categories WHERE code = 'BUSINESS')")
    suspend fun migrateBusinessCategoryToBusinessScope(): Int

    /**
     * Counts rows linked to the commitment within the half-open day range, so 0 means none was
     * recorded that day.
     */
    @Query("SELECT COUNT(*) FROM transactions WHERE commitmentId = :commitmentId AND occurredAtEpochMs >= :dayStart AND occurredAtEpochMs < :dayEnd")
    suspend fun countForCommitmentOnDay(commitmentId: Long, dayStart: Long, dayEnd: Long): Int

    /**
     * Ids with no row are simply absent from the result, and the query does not fix the order.
     */
    @Query("SELECT * FROM transactions WHERE id IN (:ids)")
    suspend fun byIds(ids: List<Long>): List<TransactionEntity>

    /**
     * Oldest first across all given commitments.
     */
    @Query("SELECT * FROM transactions WHERE commitmentId IN (:commitmentIds) ORDER BY occurredAtEpochMs")
    suspend fun byCommitmentIds(commitmentIds: List<Long>): List<TransactionEntity>

    /**
     * The unlinked row of this amount and currency created nearest to [targetEpochMs] inside the
     * window (both ends included), or null.
     */
    @Query(
        """
        SELECT * FROM transactions
        WHERE commitmentId IS NULL AND transferPairId IS NULL
          AND amountMinor = :amountMinor AND currencyCode = :currencyCode
          AND createdAtEpochMs BETWEEN :windowStartMs AND :windowEndMs
        ORDER BY ABS(createdAtEpochMs - :targetEpochMs) ASC
        LIMIT 1
        """
    )
    /**
     * The window tests createdAtEpochMs, not occurredAtEpochMs; rows at equal distance from the
     * target have no defined order.
     */
    suspend fun findMatchingTransaction(
        amountMinor: Long,
        windowStartMs: Long,
        windowEndMs: Long,
        targetEpochMs: Long,
        currencyCode: String,
    ): TransactionEntity?

    /** Income less expense of the rows in [currencyCode] that belong to no account, transfers left out. */
    @Query("SELECT COALESCE(SUM( CASE WHEN c.kind = 'INCOME' THEN t.amountMinor ELSE -t.amountMinor END ), 0) FROM transactions t INNER JOIN categories c ON c.id = t.categoryId WHERE t.accountId IS NULL AND t.transferPairId IS NULL AND t.currencyCode = :currencyCode")
    suspend fun unassignedNet(currencyCode: String): Long
}
