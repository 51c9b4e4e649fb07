package app.sync2

import app.budget3.BudgetCalculator
import app.core.CoroutineRunner
import app.core.SqlPlaceholders
import app.core.toMoneyAccount
import app.core.toTransaction
import app.dao.ListArgQuery
import app.dao.PlainQuery
import app.dao.TextQuery
import app.dao.TransactionWriteTask
import app.finance.AccountBalance
import app.finance.MoneyTransaction
import app.finance.TreasurySnapshot
import app.flow.PreferencesRepository
import app.model.AccountTransfer
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import app.billing.IdQuery
import java.util.UUID

class FinanceStore(
    val database: AppDatabase,
    val preferences: PreferencesRepository
) {

    suspend fun findBestMatchingCategoryId(label: String?): Long? {
        ensureInitialized()
        val hints = loadLabelHints(80)
        // No hints or a blank label gives null, as does a label that normalizes to blank; an exact
        // normalized match then wins before any scoring.
        return if (label.isNullOrBlank() || hints.isEmpty()) {
            null
        } else {
            val normalized = BudgetCalculator.normalizeText(label)
            if (normalized.isBlank()) {
                null
            } else {
                // Substring matches outrank matches on the first four characters.
                hints.firstOrNull { it.normalizedLabel == normalized }?.categoryId
                    ?: hints.mapNotNull { hint ->
                        val score = when {
                            // With label "market fresh" and hint "market" at hitCount 3, the score
                            // is 1003; ties keep the first hint listed.
                            normalized.contains(hint.normalizedLabel) || hint.normalizedLabel.contains(normalized) ->
                                1000 + hint.hitCount
                            // The prefix rule compares only four characters, so "marché" and
                            // "marchand" both score 500 plus their hit count.
                            normalized.take(4).isNotEmpty() && hint.normalizedLabel.startsWith(normalized.take(4)) ->
                                500 + hint.hitCount
                            else -> null
                        }
                        score?.let { it to hint.categoryId }
                    }.maxByOrNull { it.first }?.second
            }
        }
    }

    suspend fun validateExpenseCategory(categoryId: Long, candidate: Long?): Long? {
        if (candidate == null) {
            return null
        }
        val categoryDao = database.noteDao()
        val category: CategoryEntity? =
            CoroutineRunner.runQuery(IdQuery(11, categoryId), categoryDao.db, true, false)
        val kind = category?.kind
        // The kind is read from the category row, not from the candidate. A missing row or a null
        // kind lets the candidate through; only a known non-EXPENSE kind rejects it.
        if (kind != null && kind != "EXPENSE") {
            return null
        }
        return candidate
    }

    suspend fun getTransactionsByIds(ids: List<Long>): List<MoneyTransaction> {
        ensureInitialized()
        // Returning early avoids building "IN ()", which SQL rejects. The SQL has no ORDER BY, so
        // rows need not follow the order of ids.
        if (ids.isEmpty()) {
            return emptyList()
        }
        val dao = database.userDao()
        val builder = StringBuilder()
        builder.append("SELECT * FROM transactions WHERE id IN (")
        SqlPlaceholders.append(ids.size, builder)
        val sql = builder.append(")").toString()
        val entities: List<TransactionEntity> =
            CoroutineRunner.runQuery(ListArgQuery(1, sql, ids), dao.db, true, false)
        return entities.map { it.toTransaction() }
    }

    suspend fun getTransactionsByCommitmentIds(commitmentIds: List<Long>): List<MoneyTransaction> {
        ensureInitialized()
        if (commitmentIds.isEmpty()) {
            return emptyList()
        }
        val dao = database.userDao()
        val builder = StringBuilder()
        builder.append("SELECT * FROM transactions WHERE commitmentId IN (")
        SqlPlaceholders.append(commitmentIds.size, builder)
        // One placeholder is written per commitment id. Results come back oldest first by
        // occurrence time.
        val sql = builder.append(") ORDER BY occurredAtEpochMs").toString()
        val entities: List<TransactionEntity> =
            CoroutineRunner.runQuery(ListArgQuery(0, sql, commitmentIds), dao.db, true, false)
        return entities.map { it.toTransaction() }
    }

    suspend fun getTransactionById(id: Long): MoneyTransaction? {
        ensureInitialized()
        return database.userDao().queryTransactionById(id)?.toTransaction()
    }

    suspend fun getBalancesByCurrency(currencyCode: String): TreasurySnapshot {
        ensureInitialized()
        val accountDao = database.goalDao()
        val allAccounts: List<MoneyAccountEntity> =
            CoroutineRunner.runQuery(PlainQuery(25), accountDao.db, true, false)
        // Only accounts in the requested currency are kept, so balances in other currencies are
        // never mixed in.
        val accounts = allAccounts
            .filter { it.currencyCode == currencyCode }
            .map { entity ->
                val account = entity.toMoneyAccount()
                // Each account costs one extra query. An opening balance of 10000 plus 2500 from
                // that query gives 12500.
                val net = entity.openingBalanceMinor +
                    CoroutineRunner.runQuery<Long>(IdQuery(24, entity.id), database.userDao().db, true, false)
                AccountBalance(account, net)
            }
        val transactionDao = database.userDao()
        return TreasurySnapshot(
            unassignedAmountMinor = CoroutineRunner.runQuery(TextQuery(currencyCode, 9), transactionDao.db, true, false),
            currencyCode = currencyCode,
            accountBalances = accounts
        )
    }

    suspend fun transfer(transfer: AccountTransfer): Pair<MoneyTransaction, MoneyTransaction> {
        ensureInitialized()
        // Both rows carry the same positive amount. Direction comes from the account and the
        // expense or income category, never from the sign.
        require(transfer.amountMinor > 0L) { "amount_positive" }
        require(transfer.fromAccountId != transfer.toAccountId) { "same_account" }
        val now = System.currentTimeMillis()
        // The shared pair id is what links the outgoing row to the incoming one.
        val pairId = UUID.randomUUID().toString()
        val fromDao = database.userDao()
        val fromId: Long = CoroutineRunner.runQuery(
            TransactionWriteTask(
                fromDao,
                TransactionEntity(
                    amountMinor = transfer.amountMinor,
                    currencyCode = transfer.currencyCode,
                    categoryId = transfer.categoryIdExpense,
                    note = transfer.note,
                    occurredAtEpochMs = transfer.occurredAtEpochMs,
                    createdAtEpochMs = now,
                    source = "MANUAL",
                    scope = "HOUSEHOLD",
                    moneyAccountId = transfer.fromAccountId,
                    transferPairId = pairId,
                    updatedAtEpochMs = now
                ),
                1
            ),
            fromDao.db,
            false,
            true
        )
        val toDao = database.userDao()
        val toId: Long = CoroutineRunner.runQuery(
            TransactionWriteTask(
                toDao,
                TransactionEntity(
                    amountMinor = transfer.amountMinor,
                    currencyCode = transfer.currencyCode,
                    categoryId = transfer.categoryIdIncome,
                    note = transfer.note,
                    occurredAtEpochMs = transfer.occurredAtEpochMs,
                    createdAtEpochMs = now,
                    source = "MANUAL",
                    scope = "HOUSEHOLD",
                    moneyAccountId = transfer.toAccountId,
                    transferPairId = pairId,
                    updatedAtEpochMs = now
                ),
                1
            ),
            toDao.db,
            false,
            true
        )
        // Reading the rows back by their new ids returns them as stored, generated id included.
        return Pair(
            database.userDao().queryTransactionById(fromId)!!.toTransaction(),
            database.userDao().queryTransactionById(toId)!!.toTransaction()
        )
    }
}
