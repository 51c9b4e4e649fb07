package app.sync2

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.room.withTransaction
import app.billing.IdQuery
import app.budget3.BudgetCalculator
import app.budget3.Collaborator
import app.budget3.Coordinator
import app.budget3.LabelHintCandidate
import app.catalog.CatalogManager
import app.core.CoroutineRunner
import app.core.SqlPlaceholders
import app.core.toCategory
import app.core.toCurrency
import app.core.toDomain
import app.core.toEntity
import app.core.toModel
import app.core.toMoneyAccount
import app.core.toStandardCategory
import app.core.toTransaction
import app.cycle.CycleCalendar
import app.dao.ListArgQuery
import app.dao.PlainQuery
import app.dao.TextQuery
import app.dao.TransactionWriteTask
import app.dashboard.ReportLoader
import app.finance.AccountBalance
import app.finance.AppTransaction
import app.finance.BudgetLine
import app.finance.BudgetPlan
import app.finance.Category
import app.finance.Commitment
import app.finance.CommitmentType
import app.finance.Currency2
import app.finance.EntrySource
import app.finance.ExpectedIncome
import app.finance.InvestmentOpportunity
import app.finance.LedgerScope
import app.finance.LifeGoal
import app.finance.MoneyAccount
import app.finance.MoneyTransaction
import app.finance.NewExpectedIncome
import app.finance.ProjectType
import app.finance.TransactionRow
import app.finance.TransactionType
import app.finance.TreasurySnapshot
import app.flow.FlowWrapper
import app.flow.PreferencesRepository
import app.format.MoneyFormatter
import app.model.AccountTransfer
import app.model.Blocked
import app.model.BudgetUpdateResult
import app.model.CreditInstallment
import app.model.CreditUpdate
import app.model.Currency
import app.model.Deleted
import app.model.DreamSavingsMove
import app.model.NewBudgetLine
import app.model.NewCommitment
import app.model.NewCredit
import app.model.NewLifeGoal
import app.model.NewMoneyAccount
import app.model.NewSplitTransaction
import app.model.NewTransaction
import app.model.NewUserCategory
import app.model.NotFound
import app.model.UpdateBudgetLine
import app.model.UpdateTransaction
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import app.sync.SyncMutex
import app.text.normalizeText
import app.workspace.WorkspaceRepository
import catalog.CatalogRepository
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.ExpectedIncomeEntity
import com.talrara.gestionfinancesperso.data.local.entity.FxRateEntity
import com.talrara.gestionfinancesperso.data.local.entity.LabelHintEntity
import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity
import com.talrara.gestionfinancesperso.data.local.entity.OpportunityCacheEntity
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import java.io.Serializable
import java.math.BigInteger
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Locale
import java.util.UUID
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Reads and writes household finance data kept in [AppDatabase]. Every read and write first waits
 * for [ensureInitialized]; the observed streams only start querying once it has completed.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class FinanceStore(
    val database: AppDatabase,
    val preferences: PreferencesRepository,
    primaryCollaborator: Collaborator?,
    secondaryCollaborator: Collaborator?,
    val fxRatesApi: FxRatesApi,
    coordinator: Coordinator?,
    val catalogManager: CatalogManager,
) {

    var initialized: Boolean = false

    val mutex = Mutex()

    suspend fun removeBudgetLines(goalId: Long) {
        ensureInitialized()
        // Each line is recomputed before its rows are deleted in one transaction.
        database.budgetLineDao().listForGoal(goalId).forEach { recomputeBudgetLine(it.id) }
        database.withTransaction { database.budgetLineDao().deleteForGoal(goalId) }
    }

    suspend fun loadTransactionsByKey(key: String): List<Any> {
        ensureInitialized()
        return database.transactionDao().listByKey(key).map { it.toTransaction() }
    }

    suspend fun deleteTransaction(id: Long) {
        ensureInitialized()
        // An unknown id does nothing.
        val transaction = database.transactionDao().getById(id) ?: return
        // Transfers and splits are removed together with their sibling rows.
        if (!transaction.transferPairId.isNullOrBlank()) {
            database.transactionDao().deleteByTransferPairId(transaction.transferPairId!!)
        } else if (!transaction.splitGroupId.isNullOrBlank()) {
            database.transactionDao().deleteBySplitGroupId(transaction.splitGroupId!!)
        } else {
            database.transactionDao().deleteById(id)
        }
    }

    suspend fun toTransactionRows(transactions: List<TransactionEntity>): List<TransactionRow> {
        val categoriesById = database.categoryDao().getAll().associateBy { it.id }
        val currenciesByCode = database.currencyDao().getAll().associateBy { it.isoCode }
        val defaultCode = preferences.defaultCurrencyCode.first()
        // The fallback order is the preferred code, then stored XAF, then a built-in XAF.
        val defaultCurrency =
            currenciesByCode[defaultCode]?.toCurrency()
                ?: currenciesByCode["XAF"]?.toCurrency()
                ?: Currency2("XAF", 950, "Franc CFA", "FCFA", 0)
        // Transactions whose category no longer exists are dropped. An unknown currency code falls
        // back to the default currency.
        return transactions.mapNotNull { transaction ->
            val category = categoriesById[transaction.categoryId] ?: return@mapNotNull null
            val mappedCategory = category.toCategory()
            val currency = currenciesByCode[transaction.currencyCode]?.toCurrency() ?: defaultCurrency
            TransactionRow(transaction.toTransaction(), mappedCategory, currency)
        }
    }

    suspend fun countUnsyncedRows(): Int {
        ensureInitialized()
        val now = System.currentTimeMillis()
        val transactionCount = database.transactionDao().updateDue(now)
        // Both counts share one timestamp, so they use the same cutoff.
        return database.plannedEntryDao().updateDue(now) + transactionCount
    }

    suspend fun loadLabelHints(limit: Int): List<LabelHintCandidate> {
        ensureInitialized()
        return database.labelHintDao().listTop(limit).map {
            LabelHintCandidate(it.normalizedLabel, it.categoryId, it.hitCount)
        }
    }

    suspend fun refreshFxRatesIfStale(): Boolean {
        ensureInitialized()
        // The date is taken in the Africa/Brazzaville zone, so a new day of rates starts at that
        // zone's midnight, not the device's.
        val today =
            ZonedDateTime.now(ZoneId.of("Africa/Brazzaville"))
                .format(DateTimeFormatter.ISO_LOCAL_DATE)
        // Any row already stored for today counts as fresh, and no fetch is made.
        return if (database.fxRateDao().countForDate(today) > 0) {
            true
        } else {
            // On a failed fetch nothing is stored, so today's count stays zero and the next call
            // fetches again.
            val rates = fxRatesApi.fetchUsdQuotes() ?: return false
            val now = System.currentTimeMillis()
            // Rates are stored against USD as fixed-point values scaled by 1e9.
            val fresh =
                rates
                    .filterValues { it.isFinite() && it > 0.0 }
                    .map { (currency, value) ->
                        FxRateEntity(
                            "USD",
                            currency.uppercase(Locale.ROOT),
                            (value * 1_000_000_000L).toLong().coerceAtLeast(1L),
                            now,
                            today,
                        )
                    } + FxRateEntity("USD", "USD", 1_000_000_000L, now, today)
            database.fxRateDao().insertAll(fresh)
            true
        }
    }

    /** The guard every member awaits: the one-time seed of reference data and the catalog. */
    private suspend fun ensureInitialized() = seedIfEmpty()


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

    // ---- Catégories / lignes budgétaires ----

    suspend fun lookupCategory(name: String) = run {
        ensureInitialized()
        // Names are matched in upper case, whatever case the caller used.
        database.categoryDao.findByName(name.uppercase())
    }

    suspend fun updateBudgetLine(update: UpdateBudgetLine): BudgetLine? {
        ensureInitialized()
        val existing = database.budgetDao.getById(update.id)
        // Inactive lines are treated as missing and are never edited.
        if (existing == null || !existing.active) {
            return null
        }
        val now = System.currentTimeMillis()
        val updated = existing.copy(
            name = update.title.trim(),
            groupId = update.groupId,
            categoryId = update.categoryId,
            plannedMinor = update.plannedMinor,
            type = update.kind.name,
            updatedAtEpochMs = now,
        )
        database.budgetDao.update(updated)
        return updated.toModel()
    }

    // ---- Objectifs de vie ----

    suspend fun getLifeGoals(): List<LifeGoal> {
        ensureInitialized()
        return database.lifeGoalDao.getAll().map { it.toModel() }
    }

    // ---- Engagements / échéancier de crédit ----

    suspend fun updateRecurringCommitment(commitment: Commitment) {
        ensureInitialized()
        val existing = database.recurringCommitmentDao.getById(commitment.id) ?: return
        database.recurringCommitmentDao.update(
            existing.copy(
                title = commitment.title,
                type = commitment.type.name,
                amountMinor = commitment.amountMinor,
                currency = commitment.currency,
                frequency = commitment.frequency.name,
                intervalN = commitment.intervalN,
                autoPost = commitment.autoPost,
                note = commitment.note,
                totalCount = commitment.totalCount,
                referenceTimeEpochMs = commitment.referenceTimeEpochMs,
                untilTimeEpochMs = commitment.untilTimeEpochMs,
                active = commitment.active,
                categoryId = commitment.categoryId,
                cutoffTimeEpochMs = if (commitment.type != CommitmentType.INCOME) commitment.cutoffTimeEpochMs else null,
                goalCount = commitment.goalCount,
                updatedAtEpochMs = System.currentTimeMillis(),
            )
        )
    }

    suspend fun syncCommitmentTransaction(transactionId: Long, commitmentId: Long) {
        ensureInitialized()
        val tx = database.transactionDao.getById(transactionId) ?: return
        val commitment = database.recurringCommitmentDao.getById(commitmentId) ?: return
        // Lier la transaction à l'engagement si elle ne l'est pas encore
        if (tx.commitmentId == null) {
            database.transactionDao.update(
                tx.copy(
                    commitmentId = commitmentId,
                    updatedAtEpochMs = System.currentTimeMillis(),
                )
            )
        }
        // Un engagement quotidien ne COCHE pas d'obligation.
        if (commitment.frequency == "DAILY") return
        val (year, month) = CycleCalendar.getCycleForMillis(tx.occurredAtEpochMs)
        // Zero-padded, so year 5, month 3 gives "0005-03".
        val cycleYm = "%04d-%02d".format(year, month)
        val sourceKey = commitmentId.toString()
        // Cocher l'obligation correspondante si elle n'existe pas encore
        if (database.obligationDao.find(cycleYm, "commitment", sourceKey) != null) return
        acknowledgeObligation(cycleYm, "commitment", sourceKey, true, transactionId)
    }

    suspend fun rebuildCreditSchedule(update: CreditUpdate) {
        ensureInitialized()
        // Guards the last() call below, which would throw on an empty schedule.
        require(update.schedule.isNotEmpty())
        val existing = database.creditDao.getById(update.creditId) ?: return
        val now = System.currentTimeMillis()
        val currentInstallments = database.creditDao.getInstallments(update.creditId)
        val existingByNumber = currentInstallments.associateBy { it.number }
        val toInsert = update.schedule.map { item ->
            val prev = existingByNumber[item.number]
            val confirmed = prev?.confirmedLocally ?: false
            // Only past-due installments can be paid; a future one is reset to unpaid even if it
            // was confirmed before.
            val isPast = item.dueEpochMs < now
            val isPaid = isPast && (update.markPastPaid || confirmed)
            CreditInstallmentEntity(
                id = prev?.id ?: 0L,
                creditId = update.creditId,
                number = item.number,
                dueDateEpochMs = item.dueEpochMs,
                principalMinorUnits = item.principalMinor,
                interestMinorUnits = item.interestMinor,
                paymentMinorUnits = item.paymentMinor,
                paidAtEpochMs = if (isPaid) prev?.paidAtEpochMs else null,
                confirmedLocally = isPaid,
            )
        }
        val bankName = update.bankName.trim().ifBlank { existing.bankName }
        val paymentDay = update.firstDueEpochMs.let { epoch ->
            val cal = java.util.Calendar.getInstance().apply { timeInMillis = epoch }
            // Capped at 28 so the day exists in every month, e.g. a first due day of 31 becomes
            // 28. Uses the device's default time zone.
            cal.get(java.util.Calendar.DAY_OF_MONTH).coerceIn(1, 28)
        }
        val lastPayment = update.schedule.last().paymentMinor
        // The credit row and its installments are written together, so neither is saved without
        // the other.
        database.withTransaction {
            database.creditDao.update(
                existing.copy(
                    bankName = bankName,
                    paymentDayOfMonth = paymentDay,
                    paymentAmountMinorUnits = lastPayment,
                    updatedAtEpochMs = now,
                )
            )
            database.creditInstallmentDao.insertAll(toInsert)
        }
    }

    // ---- Transactions par année ----

    suspend fun getTransactionsForPeriod(year: Int): List<AppTransaction> {
        ensureInitialized()
        val start = CycleCalendar.getPeriodRange(year, 1).first
        // Spans from the start of the year's first period to the start of the next year's first
        // period.
        val end = CycleCalendar.getPeriodRange(year + 1, 1).first
        return database.transactionDao.getByDateRange(start, end).map { it.toModel() }
    }

    suspend fun updateExpectedIncome(income: ExpectedIncome) {
        ensureInitialized()
        // An unknown id is ignored without error; the other fields of the stored row are kept.
        val existing = database.accountDao().expectedIncomeById(income.id) ?: return
        database.accountDao().upsertExpectedIncome(
            existing.copy(
                title = income.title.trim(),
                amountMinor = income.amountMinor,
                currencyCode = income.currencyCode,
                categoryId = income.categoryId,
                accountId = income.accountId,
                expectedEpochMs = income.dueEpochMs,
                amountIsVariable = income.amountVariable,
                receivedTransactionId = income.receivedTransactionId,
                receivedAmountMinor = income.receivedAmountMinor,
                receivedEpochMs = income.receivedAtEpochMs,
                dismissed = income.dismissed,
                updatedAtEpochMs = System.currentTimeMillis(),
            )
        )
    }

    suspend fun loadMonthlySummary(categoryId: Long, startEpochMs: Long, endEpochMs: Long): Serializable {
        ensureInitialized()
        val transactions = database.userDao().transactionsByCategory(categoryId, startEpochMs, endEpochMs)
        return mapTransactions(transactions)
    }

    suspend fun updateLifeGoal(goal: LifeGoal) {
        ensureInitialized()
        val existing = database.recurringDao().lifeGoalById(goal.id) ?: return
        database.recurringDao().upsertLifeGoal(
            existing.copy(
                title = goal.title.trim().ifBlank { existing.title },
                targetAmountMinor = if (goal.targetAmountMinor < 0L) 0L else goal.targetAmountMinor,
                targetEpochMs = goal.targetDateEpochMs,
                savedAmountMinor = if (goal.savedAmountMinor < 0L) 0L else goal.savedAmountMinor,
                isActive = goal.active,
                whyNote = goal.whyNote?.trim()?.takeIf { it.isNotBlank() },
                updatedAtEpochMs = System.currentTimeMillis(),
            ),
        )
    }

    suspend fun ensureLoanRepaymentCategory(): Long? {
        ensureInitialized()
        // An existing category with this code is returned as is, so repeat calls never create a
        // duplicate.
        database.categoryDao().categoryByCode("LOAN_REPAYMENT")?.let { return it.id }
        // With no FAMILY group the new category is created without a parent.
        val critical = database.expenseDao().getAllGroups().firstOrNull { it.code.equals("FAMILY", ignoreCase = true) }
        // Sort order is the expense count plus one, so with 12 expense categories it gets 13 and
        // lands last.
        return database.categoryDao().upsert(
            CategoryEntity(
                code = "LOAN_REPAYMENT",
                nameKey = "category_loan_repayment",
                type = "EXPENSE",
                iconKey = "account_balance",
                sortOrder = database.categoryDao().countByType("EXPENSE") + 1,
                isDefault = false,
                priorityLabel = "CRITICAL",
                parentCategoryId = critical?.id,
            ),
        )
    }

    suspend fun updateTransaction(update: UpdateTransaction) = run {
        ensureInitialized()
        // Unlike the other updates, an unknown id throws here instead of returning silently.
        val existing = database.userDao().queryById(update.transactionId)
            ?: error("tx_not_found")
        val now = System.currentTimeMillis()
        // ALL is never written to a row; an update scoped to ALL is stored as HOUSEHOLD.
        val scope = if (update.ledgerScope == LedgerScope.ALL) {
            LedgerScope.HOUSEHOLD
        } else {
            update.ledgerScope
        }
        val validCategoryId = validateExpenseCategory(update.categoryId, update.budgetLineId)
        val updated = existing.copy(
            amountMinor = update.amountMinor,
            currencyCode = update.currencyCode,
            categoryId = update.categoryId,
            note = update.note?.trim()?.takeIf { it.isNotEmpty() },
            occurredAtEpochMs = update.occurredAtEpochMs,
            ledgerScope = scope.name,
            goalId = validCategoryId,
            accountId = update.accountId,
            receiptAttachmentUri = update.attachmentUri,
            updatedAtEpochMs = now,
        )
        database.userDao().upsert(updated)
        updated.toTransaction()
    }

    suspend fun refreshIndexes() = run {
        ensureInitialized()
        database.userDao().refreshIndexes()
    }

    suspend fun computeTotals(cycleIndex: Int, scope: LedgerScope): Pair<Long, Long> {
        ensureInitialized()
        val cycle = CycleCalendar.default
        val startEpochMs = CycleCalendar.bounds(cycleIndex, 1, cycle).first
        // The range ends where the next cycle starts, so cycle 3 runs from the start of cycle 3 up
        // to the start of cycle 4.
        val endEpochMs = CycleCalendar.bounds(cycleIndex + 1, 1, cycle).first
        // Only amounts in the goal currency are summed; rows in other currencies count toward
        // neither total. The pair is income first, expense second.
        val currency = preferences.goalCurrency.first()
        val income = database.userDao().sumAmountsByKind(
            kind = "INCOME",
            startEpochMs = startEpochMs,
            endEpochMs = endEpochMs,
            ledgerScope = scope.name,
            currencyCode = currency,
        )
        val expense = database.userDao().sumAmountsByKind(
            kind = "EXPENSE",
            startEpochMs = startEpochMs,
            endEpochMs = endEpochMs,
            ledgerScope = scope.name,
            currencyCode = currency,
        )
        return income to expense
    }

    suspend fun sumTotals(
        year: Int,
        month: Int,
        scope: LedgerScope,
    ): Pair<Long, Long> {
        ensureInitialized()
        val bounds = CycleCalendar.getCycleBounds(year, month, CycleCalendar.defaultCycle)
        val dreamId = preferences.goalFlow.first()
        val income = database.userDao().sumAmountsByKind(
            kind = "INCOME",
            startDate = bounds.first,
            endDate = bounds.second,
            scope = scope.name,
            systemKey = dreamId,
        )
        val expense = database.userDao().sumAmountsByKind(
            kind = "EXPENSE",
            startDate = bounds.first,
            endDate = bounds.second,
            scope = scope.name,
            systemKey = dreamId,
        )
        return income to expense
    }

    suspend fun addDreamSavings(request: DreamSavingsMove): Long {
        ensureInitialized()
        // Zero or negative amounts throw before anything is read or written, so a rejected request
        // leaves no partial changes.
        require(request.amountMinor > 0L) { "amount_positive" }
        val dao = database.goalDao()
        val now = System.currentTimeMillis()
        val systemAccountId = preferences.profileFlow.first()
        // Reuse the stored dream account when it is still active and in the requested currency,
        // otherwise create a new one and remember its id.
        val masterAccount = systemAccountId
            ?.let { dao.get(it) }
            ?.takeIf { it.active && it.currencyCode == request.currencyCode }
            ?: run {
                val account = MoneyAccountEntity(
                    name = request.accountName.trim(),
                    kind = "BANK",
                    currencyCode = request.currencyCode,
                    openingBalanceMinor = 0L,
                    active = true,
                    createdAtEpochMillis = now,
                    updatedAtEpochMillis = now,
                )
                val newId = dao.insert(account)
                // Storing the new id lets the next call find and reuse this account through
                // profileFlow instead of creating another.
                preferences.dataStore.edit { prefs ->
                    prefs[PreferencesRepository.KEY_PROFILE_ACCOUNT_ID] = newId
                }
                // The account is read back so masterAccount carries the generated id that the
                // transfer and the return value use.
                dao.get(newId) ?: error("dream_account_missing")
            }

        // The requested source is used only if it is active, is not the dream account and is in
        // the same currency. Otherwise the first active account meeting the last two rules is
        // used.
        val sourceAccount = request.sourceAccountId
            ?.let { dao.get(it) }
            ?.takeIf {
                it.active &&
                    it.id != masterAccount.id &&
                    it.currencyCode == request.currencyCode
            }
            ?: dao.getActiveAccounts().firstOrNull {
                it.id != masterAccount.id && it.currencyCode == request.currencyCode
            }

        if (sourceAccount == null) {
            // No account to take the money from: raise the dream account's opening balance instead.
            dao.update(
                masterAccount.copy(
                    openingBalanceMinor = masterAccount.openingBalanceMinor + request.amountMinor,
                    updatedAtEpochMillis = now,
                ),
            )
        } else {
            val categories = database.categoryDao().getAll()
            // Categories fall back from the system key to the first category of the matching kind,
            // and the call throws if neither exists.
            val expenseCategoryId = database.categoryDao().getBySystemKey("SAVINGS")?.id
                ?: categories.firstOrNull { it.kind == "EXPENSE" }?.id
                ?: error("no_expense_category")
            val incomeCategoryId = database.categoryDao().getBySystemKey("TRANSFERS")?.id
                ?: categories.firstOrNull { it.kind == "INCOME" }?.id
                ?: error("no_income_category")
            transfer(
                AccountTransfer(
                    sourceAccount.id,
                    masterAccount.id,
                    request.amountMinor,
                    request.currencyCode,
                    request.note,
                    now,
                    expenseCategoryId,
                    incomeCategoryId,
                ),
            )
        }

        // If no goal matches goalId, the money has still moved or been added, but no goal total
        // changes.
        val goal = database.recurringDao().get(request.goalId)
        if (goal != null) {
            database.recurringDao().update(
                goal.copy(
                    savedAmountMinor = goal.savedAmountMinor + request.amountMinor,
                    updatedAtEpochMillis = now,
                ),
            )
        }
        // This is the dream account's id, whether it was reused or just created.
        return masterAccount.id
    }

    /** The transaction recorded against an acknowledged obligation, or null when it was never acknowledged. */
    suspend fun getObligationAckTransactionId(obligationType: String, obligationId: String, periodYm: String): Long? {
        ensureInitialized()
        return database.obligationAckDao().find(periodYm = periodYm, sourceType = obligationType, sourceId = obligationId)?.transactionId
    }

    /** Checks or unchecks one obligation of a period; a check keeps the transaction that paid it. */
    suspend fun acknowledgeObligation(periodYm: String, sourceType: String, sourceKey: String, acknowledged: Boolean, transactionId: Long?) {
        ensureInitialized()
        val dao = database.obligationAckDao()
        if (!acknowledged) return dao.delete(periodYm, sourceType, sourceKey)
        val existing = dao.find(periodYm, sourceType, sourceKey)
        dao.upsert(ObligationAckEntity(existing?.id ?: 0, periodYm, sourceType, sourceKey, System.currentTimeMillis(), transactionId))
    }

    fun observeAccounts() = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.accountDao().observeAll() }

    /**
     * Every observe method uses this pattern: the outer flow emits a single Unit only after
     * ensureInitialized returns, and flatMapLatest then switches to the DAO query. Because only
     * one value is ever emitted, the inner query is never cancelled by a later upstream value. It
     * stays live for as long as the collector does.
     */
    fun observeCreditsDue(untilMonth: String) = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.creditInstallmentDao().observeUnpaidBefore(untilMonth) }

    /**
     * Only household-scope lines are observed, whatever scope they were saved with.
     */
    fun observeBudgetLines(year: Int) = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.budgetLineDao().observeForYear(year, LedgerScope.HOUSEHOLD) }

    fun observeCredits() = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.creditDao().observeAll() }

    fun observeExpectedIncomes() = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.expectedIncomeDao().observeAll() }

    fun observeRecurringCommitments() = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.recurringCommitmentDao().observeActive() }

    fun observeLifeGoals() = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.goalDao().observeAll() }

    fun observeAccountsWithBalance() = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.accountDao().observeWithBalance() }

    fun observeCategories() = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.categoryTreeQueries().observeCategoryTree() }

    /** Opening balance of the account plus the sum of its transactions; 0 when the account does not exist. */
    suspend fun getAccountBalance(accountId: Long): Long {
        ensureInitialized()
        val entity = database.accountDao().getById(accountId) ?: return 0
        val txSum = database.transactionQueries().sumAmountsByAccount(accountId)
        // Balances are in minor units. For example, an opening balance of 10_000 plus a
        // transaction sum of -2_500 gives 7_500.
        return entity.openingBalanceMinor + txSum
    }

    fun observeTransactionsBetween(fromDate: Long, toDate: Long) = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.transactionQueries().observeBetweenDates(fromDate, toDate) }

    /** A line cannot be stored for [LedgerScope.ALL]; such lines go to the household scope. */
    suspend fun saveBudgetLine(line: NewBudgetLine): BudgetLine {
        ensureInitialized()
        // Created and updated timestamps share this single value, so a fresh line has equal times.
        val now = System.currentTimeMillis()
        // The coerced scope is written to the entity and also returned, so callers never see ALL
        // on a saved line.
        var scope = line.ledgerScope
        if (scope == LedgerScope.ALL) {
            scope = LedgerScope.HOUSEHOLD
        }
        val id = database.budgetLineDao().insert(
            BudgetLineEntity(
                year = line.year,
                label = line.label.trim(),
                validFromEpochMillis = line.validFromEpochMillis,
                validUntilEpochMillis = line.validUntilEpochMillis,
                plannedMinor = line.plannedMinor,
                currencyCode = line.currencyCode,
                ledgerScope = scope.name,
                active = true,
                envelopeKind = line.envelopeKind.name,
                creditId = line.creditId,
                goalId = line.goalId,
                createdAtEpochMillis = now,
                updatedAtEpochMillis = now,
            ),
        )
        // The returned line repeats the trimmed label, the coerced scope and active = true so it
        // matches the inserted row without re-reading it.
        return BudgetLine(
            id,
            line.year,
            line.label.trim(),
            line.validFromEpochMillis,
            line.validUntilEpochMillis,
            line.plannedMinor,
            line.currencyCode,
            scope,
            true,
            line.envelopeKind,
            line.creditId,
            line.goalId,
        )
    }

    fun observeTransactions() = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.transactionQueries().observeAll() }

    /** Income commitments never keep a budget line link. */
    suspend fun saveCommitment(commitment: NewCommitment): Commitment {
        ensureInitialized()
        // This one timestamp serves as created, updated and the fallback anchor, so all three are
        // equal when no anchor is supplied.
        val now = System.currentTimeMillis()
        val type = commitment.type
        // The same filtered value goes into both the stored row and the returned Commitment, so
        // the two never disagree about the budget line.
        val budgetLineId = if (type == CommitmentType.INCOME) null else commitment.budgetLineId
        val id = database.recurringCommitmentDao().insert(
            RecurringCommitmentEntity(
                label = commitment.label.trim(),
                type = type.name,
                amountMinor = commitment.amountMinor,
                currencyCode = commitment.currencyCode,
                frequency = commitment.frequency.name,
                dayOfMonth = commitment.dayOfMonth,
                active = true,
                lastPaidEpochMillis = null,
                monthOfYear = commitment.monthOfYear,
                startEpochMillis = commitment.startEpochMillis,
                endEpochMillis = commitment.endEpochMillis,
                essential = commitment.essential,
                accountId = commitment.accountId,
                budgetLineId = budgetLineId,
                reminderEnabled = commitment.reminderEnabled,
                anchorEpochMillis = commitment.anchorEpochMillis ?: now,
                createdAtEpochMillis = now,
                updatedAtEpochMillis = now,
            ),
        )
        return Commitment(
            id,
            commitment.label.trim(),
            type,
            commitment.amountMinor,
            commitment.currencyCode,
            commitment.frequency,
            commitment.dayOfMonth,
            true,
            null,
            commitment.monthOfYear,
            commitment.startEpochMillis,
            commitment.endEpochMillis,
            commitment.essential,
            commitment.accountId,
            budgetLineId,
            commitment.reminderEnabled,
            commitment.anchorEpochMillis ?: now,
        )
    }

    fun observeCreditInstallments() = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.creditInstallmentDao().observeAll() }

    /** Installments due before the credit's paid-through date are stored as already paid. */
    suspend fun saveCredit(credit: NewCredit): Long {
        ensureInitialized()
        // createdAtEpochMillis is set from this value, and the installments carry no timestamp of
        // their own.
        val now = System.currentTimeMillis()
        val entity = CreditEntity(
            name = credit.name.trim(),
            principalMinor = credit.principalMinor,
            currencyCode = credit.currencyCode,
            annualRateBps = credit.annualRateBps,
            termMonths = credit.termMonths,
            startDateEpochMillis = credit.startDateEpochMillis,
            source = credit.source.name,
            createdAtEpochMillis = now,
            lender = credit.lender,
            monthlyPaymentMinor = credit.monthlyPaymentMinor,
            budgeted = credit.budgeted,
            interestBasis = credit.interestBasis.name,
            status = credit.status.name,
        )
        val paidThrough = credit.paidThroughEpochMillis
        // creditId is 0 here because the credit row has no id before saveCreditWithInstallments
        // runs. An installment is paid only when its due date is strictly before paidThrough. With
        // paidThrough = 1_000, a line due at 999 is paid and one due at 1_000 is not. A null
        // paidThrough leaves every installment unpaid.
        val installments = credit.installments.map { line ->
            CreditInstallmentEntity(
                creditId = 0L,
                number = line.number,
                dueDateEpochMillis = line.dueDateEpochMillis,
                principalMinor = line.principalMinor,
                interestMinor = line.interestMinor,
                totalMinor = line.totalMinor,
                paid = paidThrough != null && line.dueDateEpochMillis < paidThrough,
            )
        }
        return database.creditDao().saveCreditWithInstallments(entity, installments)
    }

    fun observeObligations(periodYm: String) = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.obligationAckDao().observeForPeriod(periodYm) }

    suspend fun saveExpectedIncome(income: NewExpectedIncome): ExpectedIncome {
        ensureInitialized()
        // Created and updated timestamps share this single value, so a fresh income has equal
        // times.
        val now = System.currentTimeMillis()
        val entity = ExpectedIncomeEntity(
            label = income.label.trim(),
            amountMinor = income.amountMinor,
            currencyCode = income.currencyCode,
            expectedMonth = income.expectedMonth,
            accountId = income.accountId,
            categoryId = income.categoryId,
            note = income.note,
            createdAtEpochMillis = now,
            updatedAtEpochMillis = now,
        )
        val id = database.expectedIncomeDao().insert(entity)
        // Building the result from the saved entity keeps the trimmed label and the timestamps
        // identical to what was stored.
        return entity.copy(id = id).toDomain()
    }

    /**
     * Unlike the other members, this does not wait for ensureInitialized.
     */
    fun currentPreferences() = preferences.current

    /** A blank "why" note is stored as null. */
    suspend fun saveLifeGoal(goal: NewLifeGoal): LifeGoal {
        ensureInitialized()
        val now = System.currentTimeMillis()
        // Trimming happens once, and the same values feed both the row and the returned LifeGoal.
        val title = goal.title.trim()
        // A null note, an empty note and a whitespace-only note all end up as null.
        val why = goal.whyNote?.trim()?.takeIf { it.isNotBlank() }
        val id = database.goalDao().insert(
            LifeGoalEntity(
                title = title,
                targetAmountMinor = goal.targetAmountMinor,
                currencyCode = goal.currencyCode,
                targetDateEpochMs = goal.targetDateEpochMs,
                savedAmountMinor = 0,
                archived = true,
                projectType = goal.projectType.name,
                whyNote = why,
                createdAtEpochMillis = now,
                updatedAtEpochMillis = now,
            ),
        )
        // The saved amount starts at 0 both in the stored row and in the returned value.
        return LifeGoal(
            id,
            title,
            goal.targetAmountMinor,
            goal.currencyCode,
            goal.targetDateEpochMs,
            0L,
            true,
            goal.projectType,
            why,
        )
    }

    fun observeTransactionsByCountry(countryCode: String) = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.transactionQueries().observeByCountry(countryCode) }

    suspend fun createAccount(account: NewMoneyAccount): MoneyAccount {
        seedIfEmpty()
        val now = System.currentTimeMillis()
        val dao = database.goalDao()
        val cleanName = account.name.trim()
        val entity = MoneyAccountEntity(
            name = cleanName,
            kind = account.kind.name,
            currencyCode = account.currencyCode,
            openingBalanceMinor = account.openingBalanceMinor,
            isEnabled = true,
            createdAtEpochMs = now,
            updatedAtEpochMs = now,
        )
        val id = dao.insertGoalContribution(entity)
        // Built from the input rather than read back. The name matches the stored trimmed value.
        return MoneyAccount(
            id = id, name = cleanName, kind = account.kind, currencyCode = account.currencyCode,
            openingBalanceMinor = account.openingBalanceMinor, enabled = true, notes = null,
        )
    }

    fun linkFlow(): FlowWrapper = preferences.linkFlow

    /**
     * Inserts one transaction per leg, all sharing a new split group id. Category, note and
     * amount come from each leg; currency, date, source, budget line and the effective scope
     * are shared by the whole group.
     */
    suspend fun splitTransaction(split: NewSplitTransaction): List<MoneyTransaction> {
        seedIfEmpty()
        // Runs after seeding, so seeding still happens even when fewer than 2 legs are rejected.
        require(split.legs.size >= 2) { "split needs at least 2 legs" }
        var effectiveScope = split.ledgerScope
        // A transaction is never stored with the ALL scope; it is recorded as HOUSEHOLD.
        if (effectiveScope == LedgerScope.ALL) effectiveScope = LedgerScope.HOUSEHOLD
        val now = System.currentTimeMillis()
        val groupId = UUID.randomUUID().toString()
        val entities = split.legs.map { leg ->
            val categoryId = leg.categoryId
            val note = leg.note?.trim()?.ifBlank { null }
            // Checked against each leg's own category, so a leg may end up with a null budget line
            // while another keeps it.
            val budgetLineId = validateExpenseCategory(categoryId, split.budgetLineId)
            TransactionEntity(
                amountMinor = leg.amountMinor,
                currencyCode = split.currencyCode,
                categoryId = categoryId,
                note = note,
                occurredAtEpochMs = split.occurredAtEpochMs,
                createdAtEpochMs = now,
                source = split.source.name,
                ledgerScope = effectiveScope.name,
                splitGroupId = groupId,
                budgetLineId = budgetLineId,
            )
        }
        val ids = database.userDao().insertGoalContributionsAtomic(entities)
        // Pairs ids with entities by position, so ids must come back in insert order. zip stops at
        // the shorter list.
        return entities.zip(ids).map { (entity, id) -> entity.copy(id = id).toTransaction() }
    }

    fun observeByPeriod(period: Int, scope: LedgerScope): Flow<ReportData> =
        flow {
            seedIfEmpty()
            emit(Unit)
        }.flatMapLatest {
            ReportLoader.observeByPeriod(database, period, scope)
        }

    suspend fun addTransaction(t: NewTransaction): MoneyTransaction {
        seedIfEmpty()
        val now = System.currentTimeMillis()
        // A blank note becomes null, and that null is what the label hint receives.
        val note = t.note?.trim()?.ifEmpty { null }
        val ledgerScope = if (t.ledgerScope == LedgerScope.ALL) LedgerScope.HOUSEHOLD else t.ledgerScope
        val budgetLineId = validateExpenseCategory(t.categoryId, t.budgetLineId)
        val entity = TransactionEntity(
            amountMinor = t.amountMinor,
            currencyCode = t.currencyCode,
            categoryId = t.categoryId,
            note = note,
            occurredAtEpochMs = t.occurredAtEpochMs,
            createdAtEpochMs = now,
            source = t.source.name,
            ledgerScope = ledgerScope.name,
            splitGroupId = null,
            budgetLineId = budgetLineId,
            accountId = t.accountId,
            moneyGoalId = t.commitmentId,
            receiptUri = t.attachmentUri,
            updatedAtEpochMs = now,
        )
        val id = database.userDao().insertGoalContributionAtomic(entity)
        upsertLabelHint(note, t.categoryId)
        return MoneyTransaction(
            id, t.amountMinor, t.currencyCode, t.categoryId,
            note, t.occurredAtEpochMs, now,
            t.source, ledgerScope, null, budgetLineId,
            t.accountId, null, t.commitmentId, t.attachmentUri,
            now,
        )
    }

    suspend fun createCategory(input: NewUserCategory): StandardCategory {
        seedIfEmpty()
        return database.householdGroupDao().let { dao ->
            val name = input.displayName.trim()
            require(name.isNotBlank())
            // 5-character prefix plus 12 uppercase hex characters from a hyphen-free UUID, for
            // example "USER_3F2A9C01B7D4".
            val code = "USER_" + UUID.randomUUID().toString().replace("-", "").take(12).uppercase()
            // Appends after this kind's current highest order: a max of 7 gives 8.
            val sort = dao.maxCategorySortOrder(input.kind.name) + 1
            val entity = CategoryEntity(
                code = code, name = name, typeCode = input.kind.name, iconKey = "label", sortOrder = sort,
                shortcutQuick = false, priority = "SECONDARY",
                displayName = name, isUserDefined = true,
            )
            val id = dao.insertCategory(entity)
            // Throws if the inserted row cannot be read back.
            dao.getCategory(id)!!.toStandardCategory()
        }
    }

    /** Idempotent one-time seed, safe to call repeatedly. */
    suspend fun seedIfEmpty() {
        // Fast path that skips the lock once seeding has completed.
        if (initialized) return
        mutex.withLock {
            // Re-checked under the lock so a caller that waited on the mutex does not seed a
            // second time. The flag is set only after both seeds return, so if either throws, the
            // next call retries both.
            if (initialized) return
            database.seedReferenceData()
            catalogManager.seedFromBundledCatalog()
            initialized = true
        }
    }

    /** Ajuste le solde comptable vers [targetBalance] avec une entrée manuelle (écart de caisse). */
    suspend fun createBalanceAdjustment(accountId: Long, targetBalance: Long): Long? {
        ensureInitialized()
        val account = database.moneyAccountDao().findById(accountId) ?: return null
        val currentBalance = getAccountBalance(accountId)
        val diff = targetBalance - currentBalance
        if (diff == 0L) return null
        // A negative diff means the recorded balance is too high. For example, current 10 000 and
        // target 7 500 give diff -2 500, which becomes an expense of 2 500.
        val type = if (diff < 0) TransactionType.EXPENSE else TransactionType.INCOME
        val categories = getAllCategories()
            .filter { it.kind == type && !it.archived }
        val fallback = if (type == TransactionType.EXPENSE) "OTHER_EXPENSE" else "OTHER_INCOME"
        // The fallback code is tried first, then any non-archived category of that type. If
        // neither exists, no entry is written.
        val category = categories.firstOrNull { it.code == fallback } ?: categories.firstOrNull() ?: return null
        val note = if (type == TransactionType.EXPENSE) {
            "Écart de solde · ${account.name} (dépense non notée)"
        } else {
            "Écart de solde · ${account.name}"
        }
        return addTransaction(
            NewTransaction(
                amountMinor = abs(diff),
                currencyCode = account.currencyCode,
                categoryId = category.categoryId,
                note = note,
                occurredAtEpochMs = System.currentTimeMillis(),
                source = EntrySource.MANUAL,
                ledgerScope = LedgerScope.HOUSEHOLD,
                accountId = accountId,
            ),
        )
    }

    /** Suffixe le titre de la ligne par son id et vide deux de ses champs optionnels. */
    suspend fun touchBudgetLine(entity: BudgetLineEntity, now: Long) {
        database.budgetLineDao().update(
            entity.copy(
                title = "${entity.title} ·#${entity.id}",
                lineKey = null,
                groupKey = null,
                updatedAtEpochMs = now,
            ),
        )
    }

    suspend fun countUnmatchedEntries(
        year: Int,
        plan: BudgetPlan?,
        rates: Map<String, Double>,
        categoryById: Map<Long, Category>,
    ): Int {
        ensureInitialized()
        val currency = preferences.currencyCodeFlow.first()
        var count = 0
        database.withTransaction {
            database.transactionDao().listForYear(YearBounds.startMs(year), YearBounds.endMs(year)).forEach { tx ->
                val budgetLineId = tx.budgetLineId
                // Entries with no budget line are always counted, whatever their type or plan.
                if (budgetLineId == null) {
                    count++
                    return@forEach
                }
                if (tx.type != "EXPENSE") return@forEach
                // A linked entry whose line is absent from the plan, or when there is no plan, is
                // not counted.
                val line = plan?.lineById(budgetLineId) ?: return@forEach
                if (!line.recurring) return@forEach
                val category = categoryById[tx.categoryId] ?: return@forEach
                // The amount is converted to the workspace currency before it is compared with the
                // line.
                val amountMinor = convertAmountMinor(tx.amountMinor, tx.currencyCode, currency, rates)
                // An expense on a recurring line counts as unmatched only when all three checks
                // fail: its category is not in the line's list, the line label is not found in the
                // category name, and the amount does not match the line.
                if (!categoryListId(line.id).any { it == category.categoryId } &&
                    (line.label.isBlank() || category.name.isBlank() ||
                        !category.name.contains(line.label, ignoreCase = true)) &&
                    !amountMatchesLine(amountMinor, line)
                ) {
                    count++
                }
            }
        }
        return count
    }

    suspend fun upsertLabelHint(note: String?, budgetLineId: Long) {
        val normalized = normalizeText(note.orEmpty())
        if (normalized.isBlank()) return
        ensureInitialized()
        val now = System.currentTimeMillis()
        val existing = database.labelHintDao().findByNormalizedNote(normalized)
        database.labelHintDao().upsert(
            LabelHintEntity(
                id = existing?.id ?: 0,
                normalizedNote = normalized,
                budgetLineId = budgetLineId,
                hitCount = (existing?.hitCount ?: 0) + 1,
                updatedAtEpochMs = now,
            ),
        )
    }

    /** Rattache les transactions données à la ligne de budget. */
    suspend fun assignTransactionsToBudgetLine(transactionIds: List<Long>, budgetLineId: Long) {
        ensureInitialized()
        if (transactionIds.isEmpty()) return
        val now = System.currentTimeMillis()
        database.transactionDao().setBudgetLine(budgetLineId, now, transactionIds)
    }

    suspend fun linkRecurringCommitments(): Int {
        ensureInitialized()
        var linked = 0
        database.recurringCommitmentDao().findAll().forEach { commitment ->
            if (commitment.sourceEvdaliaId != null || commitment.sourceCreditId != null) return@forEach
            // The window is 120 000 ms, so two minutes on each side of the commitment's creation
            // time.
            val match = database.transactionDao().findMatchingTransaction(
                commitment.amountMinor,
                commitment.createdAtEpochMs - 120_000,
                commitment.createdAtEpochMs + 120_000,
                commitment.createdAtEpochMs,
                commitment.currencyCode,
            ) ?: return@forEach
            syncCommitmentTransaction(match.id, commitment.id)
            linked += 1
        }
        return linked
    }

    suspend fun insertBudgetTransaction(budgetLineId: Long, fromMs: Long, toMs: Long): Long {
        ensureInitialized()
        // Returns 0 when the line does not exist. The sum is taken only in the line's own
        // currency.
        val line = database.budgetLineDao().findById(budgetLineId) ?: return 0L
        return database.budgetLineDao().sumSpent(budgetLineId, fromMs, toMs, line.currencyCode)
    }

    suspend fun getAllCategories(): List<Category> {
        ensureInitialized()
        return database.categoryDao().findAll().map { it.toCategory() }
    }

    suspend fun ensureCurrencyExists(currencyCode: String) {
        ensureInitialized()
        // An unknown code throws here, leaving the stored currency unchanged.
        require(database.currencyDao().findByCode(currencyCode) != null)
        preferences.dataStore.edit { it[PreferencesRepository.LAST_SELECTED_CURRENCY_CODE] = currencyCode }
    }

    suspend fun ensureCurrencyForCountry(countryCode: String) {
        ensureInitialized()
        val normalized = countryCode.trim().uppercase()
        // The country is saved even when it is unknown; the currency changes only if both the
        // country and its currency exist.
        preferences.dataStore.edit { it[PreferencesRepository.LAST_SELECTED_COUNTRY_CODE] = normalized }
        val country = database.countryDao().findByCode(normalized) ?: return
        database.currencyDao().findByCode(country.currencyCode) ?: return
        preferences.dataStore.edit { it[PreferencesRepository.LAST_SELECTED_CURRENCY_CODE] = country.currencyCode }
    }

    suspend fun resetPreferences() {
        preferences.dataStore.edit { it.clear() }
    }

    /** Returns the id of the budget line attached to [recurrenceId] for [year], or null if there is none. */
    suspend fun findBudgetLineIdForYear(recurrenceId: Long, year: Int): Long? {
        ensureInitialized()
        val lines = database.recurrenceDao().findByRecurrenceId(recurrenceId)
        // If several lines share the year, the first one returned wins.
        return lines.firstOrNull { it.year == year }?.id
    }

    suspend fun getRemainingBudget(budgetLineId: Long, year: Int): Long {
        ensureInitialized()
        // An unknown budget line reports 0 remaining rather than failing.
        val line = database.recurrenceDao().findById(budgetLineId) ?: return 0L
        val lineCurrency = line.currencyCode
        // Spent between the start of the first cycle of [year] and the start of the first cycle of the next year.
        val start = CycleCalendar.getCycleBounds(year, 1, CycleCalendar.defaultCycle).first
        val end = CycleCalendar.getCycleBounds(year + 1, 1, CycleCalendar.defaultCycle).first
        // Only spending in the line's own currency is counted; other currencies do not reduce the
        // remainder.
        val spent = database.recurrenceDao().getBudgetSpentForCurrencyInCycle(
            budgetLineId = budgetLineId,
            startEpochMillis = start,
            endEpochMillis = end,
            currencyCode = lineCurrency,
        )
        // Clamped at zero when spending exceeds the plan: planned 50000, spent 62000 gives 0, not
        // -12000.
        return max(0L, line.plannedMinor - spent)
    }

    suspend fun getAllRecurringCommitments(): List<RecurringCommitment> {
        ensureInitialized()
        return database.settingsDao().loadAll().map { it.toRecurringCommitment() }
    }

    suspend fun replaceOpportunities(countryCode: String, opportunities: List<InvestmentOpportunity>) {
        ensureInitialized()
        val code = countryCode.uppercase()
        // Old rows go first, so an empty list just clears this country's cache.
        database.tagDao().deleteOpportunitiesByCountry(code)
        if (opportunities.isNotEmpty()) {
            database.tagDao().upsertOpportunities(
                opportunities.map {
                    // The stored country comes from each item, not from the uppercased argument,
                    // so a later delete by code may not match it.
                    OpportunityCacheEntity(
                        id = it.opportunityId,
                        countryCode = it.countryCode,
                        title = it.title,
                        sector = it.sector,
                        yieldMinPct = it.yieldMinPct,
                        yieldMaxPct = it.yieldMaxPct,
                        riskLevel = it.riskLevel,
                        horizonDays = it.horizonDays,
                        liquidityScore = it.liquidityScore,
                        sourceLabel = it.sourceLabel,
                        fetchedAtEpochMs = it.fetchedAtEpochMs,
                    )
                },
            )
        }
    }

    suspend fun deleteOpportunityById(opportunityId: Long) {
        ensureInitialized()
        database.opportunityDao().deleteOpportunityById(opportunityId)
    }

    /**
     * Saves a transaction split into at least two legs in one database transaction.
     * A split booked on [LedgerScope.ALL] is stored under [LedgerScope.HOUSEHOLD].
     */
    suspend fun saveSplitTransaction(
        label: String,
        split: NewSplitTransaction,
    ): Long {
        ensureInitialized()
        // Checked before the transaction opens, so nothing is written.
        require(split.legs.size >= 2) { "split needs at least 2 legs" }
        val scope = if (split.ledgerScope == LedgerScope.ALL) LedgerScope.HOUSEHOLD else split.ledgerScope
        val now = System.currentTimeMillis()
        // Header and legs commit together, so a failing leg insert rolls back the expense row as
        // well.
        return database.withTransaction {
            val resolvedCostCenterId: Long? = split.costCenterId

            // An explicit category wins; a cost center alone falls back to the id from the tag
            // DAO.
            val categoryId = when {
                split.categoryId != null -> split.categoryId
                resolvedCostCenterId != null -> database.tagDao().getOrCreateLowestCommonDenominatorId()
                else -> null
            }
            val line = database.recurrenceDao().findCostCenterById(resolvedCostCenterId)

            val id = database.expenseDao().insertExpense(
                label = label,
                accountId = split.accountId,
                costCenterId = resolvedCostCenterId,
                tagId = null,
                categoryId = categoryId,
                expenseDateEpochMs = now,
                amountMinor = split.totalAmount.minorUnits,
                currencyCode = split.totalAmount.currency.code,
                ledgerScopeId = scope,
                budgetLineId = line?.recurrenceId,
                budgetLineName = line?.label.orEmpty(),
            )

            // Every leg takes the total's currency code; a leg carries no currency of its own.
            split.legs.forEach { leg ->
                database.expenseDao().insertExpenseLine(
                    expenseId = id,
                    participantName = leg.participantName,
                    amountMinor = leg.amountMinor,
                    currencyCode = split.totalAmount.currency.code,
                    budgetTag = leg.budgetTag,
                )
            }
            id
        }
    }

    suspend fun recordSyncTime(installmentId: Long, success: Boolean) {
        ensureInitialized()
        // A failed sync stores a null timestamp.
        val now = if (success) System.currentTimeMillis() else null
        database.budgetDao().setSyncResult(success, now, installmentId)
    }

    suspend fun addObligation(
        currencyCode: String,
        type: String,
        period: String,
        goalProjectType: ProjectType?,
        goalWhy: String,
        goalTitle: String?,
        goalAmountMinor: Long?,
        effect: String,
    ) {
        ensureInitialized()
        // This throws IllegalArgumentException for an unknown currency before any preference is
        // written.
        require(database.currencyDao().findByCode(currencyCode) != null)
        preferences.dataStore.edit { prefs ->
            prefs[stringPreferencesKey("currency_code")] = currencyCode
            prefs[stringPreferencesKey("obligation_type")] = type
            prefs[stringPreferencesKey("obligation_period")] = period
            prefs[stringPreferencesKey("obligation_effect")] = effect
        }

        // The goal is saved only with a non-blank title and a positive amount. Otherwise the
        // obligation preferences are stored alone.
        if (!goalTitle.isNullOrBlank() && goalAmountMinor != null && goalAmountMinor > 0) {
            saveLifeGoal(
                NewLifeGoal(
                    title = goalTitle.trim(),
                    targetAmountMinor = goalAmountMinor,
                    currencyCode = currencyCode,
                    null,
                    projectType = goalProjectType ?: ProjectType.OTHER,
                    projectWhyNote = goalWhy,
                ),
            )
        }
    }

    suspend fun deleteObligation(key: String) {
        preferences.dataStore.edit { prefs ->
            prefs.remove(stringPreferencesKey(key))
        }
    }

    suspend fun setPeriodEnd(periodEndEpochMs: Long?) {
        preferences.dataStore.edit { prefs ->
            val key = longPreferencesKey("period_end_epoch_ms")
            // Null clears the stored period end instead of writing a value.
            if (periodEndEpochMs == null) prefs.remove(key) else prefs[key] = periodEndEpochMs
        }
    }

    // --- taux de change -------------------------------------------------------

    /**
     * Convertit `amountMinor` de la devise `from` vers la devise `to`.
     */
    suspend fun convertAmount(
        amountMinor: Long,
        from: String,
        to: String,
        fromDecimals: Int,
        toDecimals: Int,
    ): Long? {
        ensureInitialized()
        // Currency codes are compared case-insensitively, and a same-currency call returns before
        // any refresh or rate lookup.
        if (from.equals(to, ignoreCase = true)) return amountMinor
        refreshFxRatesIfStale()

        // The lookup day follows the Africa/Brazzaville calendar, not the device zone, so the rate
        // date can differ from the local date near midnight.
        val today = ZonedDateTime.now(ZoneId.of("Africa/Brazzaville"))
            .format(DateTimeFormatter.ISO_LOCAL_DATE)
        val rateDao = database.categoryDao()
        val fromRate = rateDao.getRateForDate(from.uppercase(), today) ?: return null
        val toRate = rateDao.getRateForDate(to.uppercase(), today) ?: return null

        val fromRateScaled = fromRate.rateScaled
        val toRateScaled = toRate.rateScaled
        // This check runs after the rate lookups, so a zero amount still returns null when either
        // rate is missing.
        if (amountMinor == 0L) return 0L
        // A non-positive rate returns the amount unconverted rather than dividing by zero or
        // flipping the sign.
        if (fromRateScaled <= 0L || toRateScaled <= 0L) return amountMinor

        // Les décimales sont bornées à 0..6.
        val fromScale = BigInteger.TEN.pow(fromDecimals.coerceIn(0, 6))
        val toScale = BigInteger.TEN.pow(toDecimals.coerceIn(0, 6))
        val rateScale = BigInteger.valueOf(1_000_000_000L)
        val numerator =
            BigInteger.valueOf(amountMinor)
                .multiply(BigInteger.valueOf(toRateScaled))
                .multiply(toScale)
                .multiply(rateScale)
        val denominator =
            fromScale
                .multiply(BigInteger.valueOf(fromRateScaled))
                .multiply(rateScale)
        // Worked example: 1000 minor units, 2 decimals to 0, from rate 2, to rate 3 gives
        // 1000·3·1·10⁹ / (100·2·10⁹) = 15. BigInteger division truncates toward zero, and the 10⁹
        // factor cancels out.
        return numerator.divide(denominator).toLong()
    }

    // --- requêtes / suppression / acquittements -------------------------------

    suspend fun totalInRange(installmentIds: ArrayList<Long>, fromMs: Int): Int {
        ensureInitialized()
        // An empty id list returns 0 without querying.
        if (installmentIds.isEmpty()) return 0
        // Bornes du cycle demandé et du suivant.
        val start = CycleCalendar.getCycleBounds(fromMs = fromMs, monthsCount = 1, cycle = CycleCalendar.DEFAULT_CYCLE).first
        val end = CycleCalendar.getCycleBounds(fromMs = fromMs + 1, monthsCount = 1, cycle = CycleCalendar.DEFAULT_CYCLE).first
        return database.userDao().countExpensesInBudgetLines(installmentIds, start, end)
    }

    suspend fun placeOnHold(
        period: String,
        entityType: String,
        entityId: String,
        acknowledged: Boolean,
        amountMinor: Long?,
    ) {
        ensureInitialized()
        val ackDao = database.tagDao()
        if (!acknowledged) {
            ackDao.deleteAckForSource(period, entityType, entityId)
        } else {
            ackDao.insert(
                ObligationAckEntity(
                    yearMonth = period,
                    sourceType = entityType,
                    sourceId = entityId,
                    acknowledgedAtEpochMs = System.currentTimeMillis(),
                    paidAtEpochMs = amountMinor,
                ),
            )
        }
        // An installment's sync result follows the acknowledgement state. A non-numeric id skips
        // this step.
        if (entityType == "installment") {
            val id = entityId.toLongOrNull()
            if (id != null) {
                recordSyncTime(id, acknowledged)
            }
        }
    }

    suspend fun loadCreditInstallments(creditId: Long): List<CreditInstallment> {
        ensureInitialized()
        return database.creditDao().loadAll(creditId).map { it.toEntity() }
    }

    /**
     * Deactivates the line rather than deleting it. Returns NotFound for an unknown id, Deleted if
     * it is already inactive, and Blocked with the transaction count if it is still in use.
     */
    suspend fun recomputeBudgetLine(lineId: Long): BudgetUpdateResult {
        ensureInitialized()
        val line = database.budgetLineDao().getById(lineId) ?: return NotFound
        if (!line.active) return Deleted

        // One timestamp is shared, so every row touched in this call carries the same change time.
        val now = System.currentTimeMillis()
        val year = line.year
        // The window runs from the start of month 1 of the line's year up to the start of month 1
        // of the next year, in the calendar's zone.
        val start = CycleCalendar.millisAt(year, 1, CycleCalendar.zone).first
        val end = CycleCalendar.millisAt(year + 1, 1, CycleCalendar.zone).first
        val parentId = line.parentId
        if (parentId == null) {
            // A top-level line is refused while it or its sub-lines have transactions in its year.
            val childIds = database.budgetLineDao().childIds(lineId)
            val used = database.transactionDao().countByBudgetLines(listOf(lineId) + childIds, start, end)
            if (used > 0) return Blocked(used)

            // The children are touched before they are deactivated, and the parent after them.
            val children = database.budgetLineDao().children(lineId)
            for (child in children) {
                touchBudgetLine(child, now)
            }
            database.budgetLineDao().deactivateChildren(now, lineId)
            touchBudgetLine(line, now)
        } else {
            // A sub-line's transactions are handed over to its parent line.
            database.transactionDao().reassignBudgetLine(parentId, now, lineId)
            touchBudgetLine(line, now)
        }
        database.budgetLineDao().deactivate(now, lineId)
        return Deleted
    }

    suspend fun updateSetting(key: String, value: Boolean) {
        preferences.dataStore.edit { prefs ->
            prefs[booleanPreferencesKey(key)] = value
        }
    }

    suspend fun markRecurringCommitmentApplied(commitmentId: Long) {
        ensureInitialized()
        // An unknown id is ignored. Clearing active means the commitment is marked applied only
        // once.
        val current = database.budgetDao().recurringCommitmentById(commitmentId) ?: return
        database.budgetDao().upsertRecurringCommitment(
            current.copy(active = false, lastProcessedAt = System.currentTimeMillis()),
        )
    }

    suspend fun removeSetting(key: String) {
        preferences.dataStore.edit { prefs ->
            prefs.remove(stringPreferencesKey(key))
        }
    }

    suspend fun getDefaultCurrency(): Currency {
        ensureInitialized()
        // Falls back to XAF when the country's currency is missing, and fails only if neither is
        // seeded.
        return database.currencyDao().getByCode(preferences.observeCountryCode().first())
            ?.toEntity()
            ?: (database.currencyDao().getByCode("XAF")?.toEntity()
                ?: error("Currencies were not seeded"))
    }

    suspend fun setBudgetLineActive(lineId: Long, active: Boolean) {
        preferences.dataStore.edit { prefs ->
            prefs[booleanPreferencesKey("budget_line_active_$lineId")] = active
        }
    }
}
