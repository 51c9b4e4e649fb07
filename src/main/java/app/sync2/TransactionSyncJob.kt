/*
 * Replaces every stored row of one split group, keyed by ownerId, with one new row per leg of the
 * request. The earliest old creation time is read before the delete and reused on each new row.
 * The inserted rows are then returned as domain transactions that carry their generated ids.
 */
package app.sync2

import com.talrara.gestionfinancesperso.data.mapper.toDomain
import app.finance.LedgerScope
import app.finance.MoneyTransaction
import app.model.NewSplitTransaction
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity

class TransactionSyncJob(
    private val repo: FinanceStore,
    private val ownerId: String,
    private val nowInstant: Long,
    private val request: NewSplitTransaction,
    private val scope: LedgerScope,
) {
    suspend fun run(): List<MoneyTransaction> {
        val database = repo.database

        // Rows being replaced keep their earliest creation time
        val createdAt = database.transactionDao().bySplitGroupId(ownerId)
            .minOfOrNull { it.createdAtEpochMs } ?: nowInstant

        // This must follow the createdAt read above; deleting first would lose the old timestamps
        // and reset creation to nowInstant.
        database.transactionDao().deleteBySplitGroupId(ownerId)

        // One row per split line of the request
        val children = request.legs.map { split ->
            val note = split.note?.trim()?.takeUnless { it.isBlank() }
            TransactionEntity(
                amountMinor = split.amountMinor,
                currencyCode = request.currencyCode,
                categoryId = split.categoryId,
                note = note,
                occurredAtEpochMs = request.occurredAtEpochMs,
                createdAtEpochMs = createdAt,
                source = request.source.name,
                ledgerScope = scope.name,
                splitGroupId = ownerId,
                budgetLineId = repo.validateExpenseCategory(split.categoryId, request.budgetLineId),
                updatedAtEpochMs = nowInstant,
            )
        }

        // Map the inserted rows back with their generated ids
        val ids = database.transactionDao().insertAll(children)

        // Each entity is paired with the id at the same position in the list that insertAll
        // returns.
        return children.zip(ids).map { (entity, id) -> entity.copy(id = id).toDomain() }
    }
}
