package app.sync2

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.room.withTransaction
import app.budget3.LabelHintCandidate
import app.cycle.CycleCalendar
import app.finance.AccountBalance
import app.finance.AmortizationLine
import app.finance.BudgetLine
import app.finance.BudgetPlan
import app.finance.EnvelopeKind
import app.finance.Category
import app.finance.CategoryKind
import app.finance.ChargeSuggestion
import app.finance.Commitment
import app.finance.CommitmentType
import app.finance.CreditInstallment
import app.finance.Currency
import app.finance.Currency2
import app.finance.EntrySource
import app.finance.ExpectedIncome
import app.finance.InvestmentOpportunity
import app.finance.LedgerScope
import app.finance.LifeGoal
import app.finance.MoneyAccount
import app.finance.MoneyTransaction
import app.finance.NewExpectedIncome
import app.finance.PayCycle
import app.finance.ProjectType
import app.finance.TransactionRow
import app.finance.TransactionType
import app.finance.TreasurySnapshot
import app.flow.PreferencesRepository
import app.model.AccountTransfer
import app.model.Blocked
import app.model.BudgetUpdateResult
import app.model.CreditUpdate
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
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.data.catalog.toDomain
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity
import com.talrara.gestionfinancesperso.data.local.entity.ExpectedIncomeEntity
import com.talrara.gestionfinancesperso.data.local.entity.FxRateEntity
import com.talrara.gestionfinancesperso.data.local.entity.LabelHintEntity
import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.data.mapper.toEntity
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.data.repository.AckPeriodsFlow
import com.talrara.gestionfinancesperso.domain.usecase.BuildChargeSuggestionsUseCase
import com.talrara.gestionfinancesperso.domain.usecase.NormalizeLabelUseCase
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import java.math.BigInteger
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Reads and writes household finance data kept in [AppDatabase]. Every read and write first waits
 * for [ensureInitialized]; the observed streams only start querying once it has completed.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Singleton
class FinanceStore @Inject constructor(
    val database: AppDatabase,
    val preferences: PreferencesRepository,
    val fxRatesApi: FxRatesApi,
    val catalogManager: CatalogManager,
) {

    var initialized: Boolean = false

    val mutex = Mutex()

    private val normalizeLabel = NormalizeLabelUseCase()

    /** Deactivates the budget lines of a credit; a line still in use is kept (see [recomputeBudgetLine]). */
    suspend fun removeBudgetLines(creditId: Long) {
        ensureInitialized()
        database.budgetLineDao().listForCredit(creditId).forEach { recomputeBudgetLine(it.id) }
    }

    /** The legs of one split group. */
    suspend fun loadTransactionsByKey(key: String): List<MoneyTransaction> {
        ensureInitialized()
        return database.transactionDao().bySplitGroupId(key).map { it.toDomain() }
    }

    suspend fun deleteTransaction(id: Long) {
        ensureInitialized()
        // An unknown id does nothing.
        val transaction = database.transactionDao().byId(id) ?: return
        // Transfers and splits are removed together with their sibling rows.
        if (!transaction.transferPairId.isNullOrBlank()) {
            database.transactionDao().deleteByTransferPairId(transaction.transferPairId)
        } else if (!transaction.splitGroupId.isNullOrBlank()) {
            database.transactionDao().deleteBySplitGroupId(transaction.splitGroupId)
        } else {
            database.transactionDao().deleteById(id)
        }
    }

    suspend fun toTransactionRows(transactions: List<TransactionEntity>): List<TransactionRow> {
        val categoriesById = database.categoryDao().all().associateBy { it.id }
        val currenciesByCode = database.currencyDao().all().associateBy { it.isoCode }
        val defaultCode = preferences.defaultCurrency.first()
        // The fallback order is the preferred code, then stored XAF, then a built-in XAF.
        val defaultCurrency =
            currenciesByCode[defaultCode]?.toDomain()
                ?: currenciesByCode["XAF"]?.toDomain()
                ?: Currency2("XAF", 950, "Franc CFA", "FCFA", 0)
        // Transactions whose category no longer exists are dropped. An unknown currency code falls
        // back to the default currency.
        return transactions.mapNotNull { transaction ->
            val category = categoriesById[transaction.categoryId] ?: return@mapNotNull null
            val mappedCategory = category.toDomain()
            val currency = currenciesByCode[transaction.currencyCode]?.toDomain() ?: defaultCurrency
            TransactionRow(transaction.toDomain(), mappedCategory, currency)
        }
    }

    suspend fun loadLabelHints(limit: Int): List<LabelHintCandidate> {
        ensureInitialized()
        return database.labelHintDao().topHints(limit).map {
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
        return if (database.fxRateDao().countForDay(today) > 0) {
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
            val normalized = normalizeLabel(label)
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

    /** The budget line [candidate] is kept only for an expense category. */
    suspend fun validateExpenseCategory(categoryId: Long, candidate: Long?): Long? {
        if (candidate == null) {
            return null
        }
        val category: CategoryEntity? = database.categoryDao().findById(categoryId)
        val kind = category?.kind
        // The kind is read from the category row, not from the candidate. A missing row lets the
        // candidate through; only a known non-EXPENSE kind rejects it.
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
        return database.transactionDao().byIds(ids).map { it.toDomain() }
    }

    suspend fun getTransactionsByCommitmentIds(commitmentIds: List<Long>): List<MoneyTransaction> {
        ensureInitialized()
        if (commitmentIds.isEmpty()) {
            return emptyList()
        }
        // Results come back oldest first by occurrence time.
        return database.transactionDao().byCommitmentIds(commitmentIds).map { it.toDomain() }
    }

    suspend fun getTransactionById(id: Long): MoneyTransaction? {
        ensureInitialized()
        return database.transactionDao().byId(id)?.toDomain()
    }

    suspend fun getBalancesByCurrency(currencyCode: String): TreasurySnapshot {
        ensureInitialized()
        val allAccounts: List<MoneyAccountEntity> = database.moneyAccountDao().listActive()
        // Only accounts in the requested currency are kept, so balances in other currencies are
        // never mixed in.
        val accounts = allAccounts
            .filter { it.currencyCode == currencyCode }
            .map { entity ->
                val account = entity.toDomain()
                // Each account costs one extra query. An opening balance of 10000 plus 2500 from
                // that query gives 12500.
                val net = entity.openingBalanceMinor + database.transactionDao().balanceDeltaForAccount(entity.id)
                AccountBalance(account, net)
            }
        return TreasurySnapshot(
            accounts = accounts,
            unassignedNetMinor = database.transactionDao().unassignedNet(currencyCode),
            currencyCode = currencyCode,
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
        val fromId = database.transactionDao().insert(
            TransactionEntity(
                amountMinor = transfer.amountMinor,
                currencyCode = transfer.currencyCode,
                categoryId = transfer.categoryIdExpense,
                note = transfer.note,
                occurredAtEpochMs = transfer.occurredAtEpochMs,
                createdAtEpochMs = now,
                source = "MANUAL",
                ledgerScope = "HOUSEHOLD",
                accountId = transfer.fromAccountId,
                transferPairId = pairId,
                updatedAtEpochMs = now,
            ),
        )
        val toId = database.transactionDao().insert(
            TransactionEntity(
                amountMinor = transfer.amountMinor,
                currencyCode = transfer.currencyCode,
                categoryId = transfer.categoryIdIncome,
                note = transfer.note,
                occurredAtEpochMs = transfer.occurredAtEpochMs,
                createdAtEpochMs = now,
                source = "MANUAL",
                ledgerScope = "HOUSEHOLD",
                accountId = transfer.toAccountId,
                transferPairId = pairId,
                updatedAtEpochMs = now,
            ),
        )
        // Reading the rows back by their new ids returns them as stored, generated id included.
        return Pair(
            database.transactionDao().byId(fromId)!!.toDomain(),
            database.transactionDao().byId(toId)!!.toDomain(),
        )
    }

    // ---- Catégories / lignes budgétaires ----

    suspend fun lookupCategory(name: String) = run {
        ensureInitialized()
        // Codes are matched in upper case, whatever case the caller used.
        database.categoryDao().findByCode(name.uppercase())?.toDomain()
    }

    suspend fun updateBudgetLine(update: UpdateBudgetLine): BudgetLine? {
        ensureInitialized()
        val existing = database.budgetLineDao().findById(update.id)
        // Inactive lines are treated as missing and are never edited.
        if (existing == null || !existing.active) {
            return null
        }
        val now = System.currentTimeMillis()
        val updated = existing.copy(
            title = update.title.trim(),
            groupId = update.groupId,
            categoryId = update.categoryId,
            plannedMinor = update.plannedMinor,
            kind = update.kind.name,
            updatedAtEpochMs = now,
        )
        database.budgetLineDao().update(updated)
        return updated.toDomain()
    }

    // ---- Objectifs de vie ----

    suspend fun getLifeGoals(): List<LifeGoal> {
        ensureInitialized()
        return database.lifeGoalDao().listActive().map { it.toDomain() }
    }

    // ---- Engagements / échéancier de crédit ----

    suspend fun updateRecurringCommitment(commitment: Commitment) {
        ensureInitialized()
        val existing = database.recurringCommitmentDao().byId(commitment.id) ?: return
        database.recurringCommitmentDao().update(
            existing.copy(
                title = commitment.title,
                kind = commitment.kind.name,
                amountMinor = commitment.amountMinor,
                currencyCode = commitment.currencyCode,
                frequency = commitment.frequency.name,
                payoutMonth = commitment.payoutMonth,
                active = commitment.active,
                dayOfMonth = commitment.dayOfMonth,
                accountId = commitment.accountId,
                optional = commitment.optional,
                categoryId = commitment.categoryId,
                // Income commitments never keep a budget line link.
                budgetLineId = if (commitment.kind != CommitmentType.INCOME) commitment.budgetLineId else null,
                updatedAtEpochMs = System.currentTimeMillis(),
            )
        )
    }

    suspend fun syncCommitmentTransaction(transactionId: Long, commitmentId: Long) {
        ensureInitialized()
        val tx = database.transactionDao().byId(transactionId) ?: return
        val commitment = database.recurringCommitmentDao().byId(commitmentId) ?: return
        // Lier la transaction à l'engagement si elle ne l'est pas encore
        if (tx.commitmentId == null) {
            database.transactionDao().update(
                tx.copy(
                    commitmentId = commitmentId,
                    updatedAtEpochMs = System.currentTimeMillis(),
                )
            )
        }
        // Un engagement quotidien ne COCHE pas d'obligation.
        if (commitment.frequency == "DAILY") return
        val (year, month) = CycleCalendar.cycleDayForMillis(tx.occurredAtEpochMs)
        // Zero-padded, so year 5, month 3 gives "0005-03".
        val cycleYm = "%04d-%02d".format(year, month)
        val sourceKey = commitmentId.toString()
        // Cocher l'obligation correspondante si elle n'existe pas encore
        if (database.obligationAckDao().find(cycleYm, "commitment", sourceKey) != null) return
        acknowledgeObligation(cycleYm, "commitment", sourceKey, true, transactionId)
    }

    suspend fun rebuildCreditSchedule(update: CreditUpdate) {
        ensureInitialized()
        // Guards the last() call below, which would throw on an empty schedule.
        require(update.schedule.isNotEmpty())
        val existing = database.creditDao().findById(update.creditId) ?: return
        val now = System.currentTimeMillis()
        val currentInstallments = database.creditDao().installmentsFor(update.creditId)
        val existingByNumber = currentInstallments.associateBy { it.number }
        val schedule = update.schedule.map { it as AmortizationLine }
        val toInsert = schedule.map { item ->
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
                dueEpochMs = item.dueEpochMs,
                principalMinor = item.principalMinor,
                interestMinor = item.interestMinor,
                paymentMinor = item.paymentMinor,
                paidAtEpochMs = if (isPaid) prev?.paidAtEpochMs ?: item.dueEpochMs else null,
                confirmedLocally = isPaid,
            )
        }
        val bankName = update.bankName.trim().ifBlank { existing.bankName }
        val paymentDay = update.firstDueEpochMs.let { epoch ->
            val cal = Calendar.getInstance().apply { timeInMillis = epoch }
            // Capped at 28 so the day exists in every month, e.g. a first due day of 31 becomes
            // 28. Uses the device's default time zone.
            cal.get(Calendar.DAY_OF_MONTH).coerceIn(1, 28)
        }
        // The credit row and its installments are written together, so neither is saved without
        // the other.
        database.withTransaction {
            creditScheduleSync(existing, bankName, update, toInsert, schedule.first().dueEpochMs, schedule.last().dueEpochMs, paymentDay)
        }
    }

    // ---- Transactions par année ----

    suspend fun getTransactionsForPeriod(year: Int): List<MoneyTransaction> {
        ensureInitialized()
        val start = CycleCalendar.bounds(year, 1).first
        // Spans from the start of the year's first period to the start of the next year's first
        // period.
        val end = CycleCalendar.bounds(year + 1, 1).first
        return database.transactionDao().observeInRange(start, end).first().map { it.toDomain() }
    }

    suspend fun updateExpectedIncome(income: ExpectedIncome) {
        ensureInitialized()
        // An unknown id is ignored without error; the other fields of the stored row are kept.
        val existing = database.expectedIncomeDao().byId(income.id) ?: return
        database.expectedIncomeDao().update(
            existing.copy(
                title = income.title.trim(),
                amountMinor = income.amountMinor,
                currencyCode = income.currencyCode,
                categoryId = income.categoryId,
                accountId = income.accountId,
                dueEpochMs = income.dueEpochMs,
                amountVariable = income.amountVariable,
                receivedTransactionId = income.receivedTransactionId,
                receivedAmountMinor = income.receivedAmountMinor,
                receivedAtEpochMs = income.receivedAtEpochMs,
                dismissed = income.dismissed,
                updatedAtEpochMs = System.currentTimeMillis(),
            )
        )
    }

    /** The rows of one category between two instants, as journal rows. */
    suspend fun loadMonthlySummary(categoryId: Long, startEpochMs: Long, endEpochMs: Long): List<TransactionRow> {
        ensureInitialized()
        val transactions = database.transactionDao().listForCategoryInRange(categoryId, startEpochMs, endEpochMs)
        return toTransactionRows(transactions)
    }

    suspend fun updateLifeGoal(goal: LifeGoal) {
        ensureInitialized()
        val existing = database.lifeGoalDao().byId(goal.id) ?: return
        database.lifeGoalDao().update(
            existing.copy(
                title = goal.title.trim().ifBlank { existing.title },
                targetAmountMinor = if (goal.targetAmountMinor < 0L) 0L else goal.targetAmountMinor,
                targetDateEpochMs = goal.targetDateEpochMs,
                savedAmountMinor = if (goal.savedAmountMinor < 0L) 0L else goal.savedAmountMinor,
                active = goal.active,
                whyNote = goal.whyNote?.trim()?.takeIf { it.isNotBlank() },
                updatedAtEpochMs = System.currentTimeMillis(),
            ),
        )
    }

    suspend fun ensureLoanRepaymentCategory(): Long? {
        ensureInitialized()
        // An existing category with this code is returned as is, so repeat calls never create a
        // duplicate.
        database.categoryDao().findByCode("LOAN_REPAYMENT")?.let { return it.id }
        // With no FAMILY group the new category is created without a group.
        val critical = database.categoryGroupDao().all().firstOrNull { it.code.equals("FAMILY", ignoreCase = true) }
        // Sort order follows the highest expense order, so with 12 expense categories ordered 1
        // to 12 it gets 13 and lands last.
        return database.categoryDao().insert(
            CategoryEntity(
                code = "LOAN_REPAYMENT",
                nameResName = "category_loan_repayment",
                kind = "EXPENSE",
                iconName = "account_balance",
                sortOrder = database.categoryDao().maxSortOrder("EXPENSE") + 1,
                obligationTier = "CRITICAL",
                groupId = critical?.id,
            ),
        )
    }

    suspend fun updateTransaction(update: UpdateTransaction) = run {
        ensureInitialized()
        // Unlike the other updates, an unknown id throws here instead of returning silently.
        val existing = database.transactionDao().byId(update.id)
            ?: error("tx_not_found")
        val now = System.currentTimeMillis()
        // ALL is never written to a row; an update scoped to ALL is stored as HOUSEHOLD.
        val scope = if (update.ledgerScope == LedgerScope.ALL) {
            LedgerScope.HOUSEHOLD
        } else {
            update.ledgerScope
        }
        val validBudgetLineId = validateExpenseCategory(update.categoryId, update.budgetLineId)
        val updated = existing.copy(
            amountMinor = update.amountMinor,
            currencyCode = update.currencyCode,
            categoryId = update.categoryId,
            note = update.note?.trim()?.takeIf { it.isNotEmpty() },
            occurredAtEpochMs = update.occurredAtEpochMs,
            ledgerScope = scope.name,
            budgetLineId = validBudgetLineId,
            accountId = update.accountId,
            attachmentUri = update.attachmentUri,
            updatedAtEpochMs = now,
        )
        database.transactionDao().update(updated)
        updated.toDomain()
    }

    /** Income and expense of one year's pay cycles, in the default currency. */
    suspend fun computeTotals(cycleIndex: Int, scope: LedgerScope): Pair<Long, Long> {
        ensureInitialized()
        val startEpochMs = CycleCalendar.bounds(cycleIndex, 1).first
        // The range ends where the next cycle starts, so cycle 3 runs from the start of cycle 3 up
        // to the start of cycle 4.
        val endEpochMs = CycleCalendar.bounds(cycleIndex + 1, 1).first
        // Only amounts in the default currency are summed; rows in other currencies count toward
        // neither total. The pair is income first, expense second.
        val currency = getDefaultCurrency().isoCode
        val income = database.transactionDao().sumByKind("INCOME", startEpochMs, endEpochMs, scope.name, currency)
        val expense = database.transactionDao().sumByKind("EXPENSE", startEpochMs, endEpochMs, scope.name, currency)
        return income to expense
    }

    /** Income and expense of one pay-cycle month, in the default currency. */
    suspend fun sumTotals(
        year: Int,
        month: Int,
        scope: LedgerScope,
    ): Pair<Long, Long> {
        ensureInitialized()
        val bounds = CycleCalendar.bounds(year, month)
        val currency = getDefaultCurrency().isoCode
        val income = database.transactionDao().sumByKind("INCOME", bounds.first, bounds.second, scope.name, currency)
        val expense = database.transactionDao().sumByKind("EXPENSE", bounds.first, bounds.second, scope.name, currency)
        return income to expense
    }

    suspend fun addDreamSavings(request: DreamSavingsMove): Long {
        ensureInitialized()
        // Zero or negative amounts throw before anything is read or written, so a rejected request
        // leaves no partial changes.
        require(request.amountMinor > 0L) { "amount_positive" }
        val dao = database.moneyAccountDao()
        val now = System.currentTimeMillis()
        val systemAccountId = preferences.dataStore.data.first()[PreferencesRepository.DREAM_ACCOUNT_ID]
        // Reuse the stored dream account when it is still active and in the requested currency,
        // otherwise create a new one and remember its id.
        val masterAccount = systemAccountId
            ?.let { dao.byId(it) }
            ?.takeIf { it.active && it.currencyCode == request.currencyCode }
            ?: run {
                val account = MoneyAccountEntity(
                    name = request.accountName.trim(),
                    kind = "BANK",
                    currencyCode = request.currencyCode,
                    openingBalanceMinor = 0L,
                    active = true,
                    createdAtEpochMs = now,
                    updatedAtEpochMs = now,
                )
                val newId = dao.insert(account)
                // Storing the new id lets the next call find and reuse this account instead of
                // creating another.
                preferences.dataStore.edit { prefs ->
                    prefs[PreferencesRepository.DREAM_ACCOUNT_ID] = newId
                }
                // The account is read back so masterAccount carries the generated id that the
                // transfer and the return value use.
                dao.byId(newId) ?: error("dream_account_missing")
            }

        // The requested source is used only if it is active, is not the dream account and is in
        // the same currency. Otherwise the first active account meeting the last two rules is
        // used.
        val sourceAccount = request.fromAccountId
            ?.let { dao.byId(it) }
            ?.takeIf {
                it.active &&
                    it.id != masterAccount.id &&
                    it.currencyCode == request.currencyCode
            }
            ?: dao.listActive().firstOrNull {
                it.id != masterAccount.id && it.currencyCode == request.currencyCode
            }

        if (sourceAccount == null) {
            // No account to take the money from: raise the dream account's opening balance instead.
            dao.update(
                masterAccount.copy(
                    openingBalanceMinor = masterAccount.openingBalanceMinor + request.amountMinor,
                    updatedAtEpochMs = now,
                ),
            )
        } else {
            val categories = database.categoryDao().all()
            // Categories fall back from the system code to the first category of the matching
            // kind, and the call throws if neither exists.
            val expenseCategoryId = database.categoryDao().findByCode("SAVINGS")?.id
                ?: categories.firstOrNull { it.kind == "EXPENSE" }?.id
                ?: error("no_expense_category")
            val incomeCategoryId = database.categoryDao().findByCode("TRANSFERS")?.id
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
        val goal = database.lifeGoalDao().byId(request.goalId)
        if (goal != null) {
            database.lifeGoalDao().update(
                goal.copy(
                    savedAmountMinor = goal.savedAmountMinor + request.amountMinor,
                    updatedAtEpochMs = now,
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

    /** For each obligation of [sourceType], the periods ("yyyy-MM") it was acknowledged in. */
    fun observeAckPeriods(sourceType: String): Flow<Map<String, Set<String>>> = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { AckPeriodsFlow(database.obligationAckDao().observeBySourceType(sourceType)) }

    fun observeAccounts(): Flow<List<MoneyAccount>> = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.moneyAccountDao().observeActive().map { l -> l.map { it.toDomain() } } }

    /**
     * Every observe method uses this pattern: the outer flow emits a single Unit only after
     * ensureInitialized returns, and flatMapLatest then switches to the DAO query. Because only
     * one value is ever emitted, the inner query is never cancelled by a later upstream value. It
     * stays live for as long as the collector does.
     *
     * Here: the unpaid installments due before the end of [untilMonth] ("yyyy-MM").
     */
    fun observeCreditsDue(untilMonth: String): Flow<List<CreditInstallment>> = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest {
        val (year, month) = untilMonth.split("-").map { it.toInt() }
        val end = PeriodRanges.monthRange(year, month).second
        database.creditDao().observeDueInRange(Long.MIN_VALUE, end)
            .map { l -> l.filter { it.paidAtEpochMs == null && !it.confirmedLocally }.map { it.toDomain() } }
    }

    /**
     * Only household-scope lines are observed, whatever scope they were saved with.
     */
    fun observeBudgetLines(year: Int): Flow<List<BudgetLine>> = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.budgetLineDao().observeForYear(year, LedgerScope.HOUSEHOLD.name).map { l -> l.map { it.toDomain() } } }

    fun observeCredits() = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.creditDao().observeAll().map { l -> l.map { it.toDomain() } } }

    fun observeExpectedIncomes(): Flow<List<ExpectedIncome>> = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.expectedIncomeDao().observeAll().map { l -> l.map { it.toModel() } } }

    fun observeRecurringCommitments(): Flow<List<Commitment>> = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.recurringCommitmentDao().observeActive().map { l -> l.map { it.toDomain() } } }

    fun observeLifeGoals(): Flow<List<LifeGoal>> = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.lifeGoalDao().observeActive().map { l -> l.map { it.toDomain() } } }

    fun observeAccountsWithBalance(): Flow<List<AccountBalance>> = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest {
        combine(database.moneyAccountDao().observeActive(), database.transactionDao().observeAll()) { l, _ ->
            l.map { AccountBalance(it.toDomain(), it.openingBalanceMinor + database.transactionDao().balanceDeltaForAccount(it.id)) }
        }
    }

    fun observeCategories(): Flow<List<Category>> = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.categoryDao().observeActive().map { l -> l.map { it.toDomain() } } }

    /** The active income categories, for the onboarding's income step. */
    fun observeIncomeCategories(): Flow<List<Category>> =
        observeCategories().map { l -> l.filter { it.kind == CategoryKind.INCOME } }

    fun observeCurrencies(): Flow<List<Currency>> = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.currencyDao().observeAll().map { l -> l.map { it.toDomain() } } }

    /**
     * The recurring charges to offer: the catalog's templates matched to the categories, with
     * this year's and last year's rows for their amounts and the commitments that already cover
     * some of them.
     */
    fun observeChargeSuggestions(): Flow<List<ChargeSuggestion>> = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        combine(
            database.catalogDao().observeChargeTemplates(),
            database.categoryDao().observeActive(),
            database.categoryGroupDao().observeActive(),
            database.recurringCommitmentDao().observeActive(),
            database.transactionDao().observeInRange(PeriodRanges.yearRange(year - 1).first, PeriodRanges.yearRange(year).second),
        ) { templates, categories, groups, commitments, transactions ->
            BuildChargeSuggestionsUseCase()(
                templates = templates.map { it.toDomain() },
                lang = Locale.getDefault().language,
                categories = categories.map { it.toDomain() },
                groups = groups.map { it.toDomain() },
                rows = toTransactionRows(transactions),
                commitments = commitments.map { it.toDomain() },
                lines = database.budgetLineDao().listForYear(year, LedgerScope.HOUSEHOLD.name).map { it.toDomain() },
            )
        }
    }

    /** Opening balance of the account plus the sum of its transactions; 0 when the account does not exist. */
    suspend fun getAccountBalance(accountId: Long): Long {
        ensureInitialized()
        val entity = database.moneyAccountDao().byId(accountId) ?: return 0
        val txSum = database.transactionDao().balanceDeltaForAccount(accountId)
        // Balances are in minor units. For example, an opening balance of 10_000 plus a
        // transaction sum of -2_500 gives 7_500.
        return entity.openingBalanceMinor + txSum
    }

    fun observeTransactionsBetween(fromDate: Long, toDate: Long): Flow<List<MoneyTransaction>> = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.transactionDao().observeInRange(fromDate, toDate).map { l -> l.map { it.toDomain() } } }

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
        val entity = BudgetLineEntity(
            year = line.year,
            title = line.title.trim(),
            groupId = line.groupId,
            categoryId = line.categoryId,
            plannedMinor = line.plannedMinor,
            currencyCode = line.currencyCode,
            ledgerScope = scope.name,
            active = true,
            kind = line.kind.name,
            parentId = line.parentId,
            creditId = line.creditId,
            createdAtEpochMs = now,
            updatedAtEpochMs = now,
        )
        val id = database.budgetLineDao().insert(entity)
        // The returned line repeats the trimmed title, the coerced scope and active = true so it
        // matches the inserted row without re-reading it.
        return entity.copy(id = id).toDomain()
    }

    fun observeTransactions(): Flow<List<MoneyTransaction>> = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.transactionDao().observeAll().map { l -> l.map { it.toDomain() } } }

    /** Income commitments never keep a budget line link. */
    suspend fun saveCommitment(commitment: NewCommitment): Commitment {
        ensureInitialized()
        // This one timestamp serves as created and updated, so both are equal.
        val now = System.currentTimeMillis()
        val type = commitment.kind
        // The same filtered value goes into both the stored row and the returned Commitment, so
        // the two never disagree about the budget line.
        val budgetLineId = if (type == CommitmentType.INCOME) null else commitment.budgetLineId
        val entity = RecurringCommitmentEntity(
            title = commitment.title.trim(),
            kind = type.name,
            amountMinor = commitment.amountMinor,
            currencyCode = commitment.currencyCode,
            frequency = commitment.frequency.name,
            payoutMonth = commitment.payoutMonth,
            active = true,
            sourceEvdaliaId = commitment.sourceEvdaliaId?.toString(),
            dayOfMonth = commitment.dayOfMonth,
            accountId = commitment.accountId,
            sourceCreditId = commitment.sourceCreditId,
            optional = commitment.optional,
            categoryId = commitment.categoryId,
            budgetLineId = budgetLineId,
            amountVariable = commitment.amountVariable,
            trackFromEpochMs = commitment.trackFromEpochMs,
            createdAtEpochMs = now,
            updatedAtEpochMs = now,
        )
        val id = database.recurringCommitmentDao().insert(entity)
        return entity.copy(id = id).toDomain()
    }

    fun observeCreditInstallments(): Flow<List<CreditInstallment>> = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.creditDao().observeAllInstallments().map { l -> l.map { it.toDomain() } } }

    /** Installments due before the credit's paid-through date are stored as already paid. */
    suspend fun saveCredit(credit: NewCredit): Long {
        ensureInitialized()
        // createdAtEpochMs is set from this value, and the installments carry no timestamp of
        // their own.
        val now = System.currentTimeMillis()
        val entity = CreditEntity(
            bankName = credit.bankName.trim(),
            principalMinor = credit.principalMinor,
            annualRateBps = credit.annualRateBps,
            termMonths = credit.termMonths,
            firstDueEpochMs = credit.firstDueEpochMs,
            currencyCode = credit.currencyCode,
            source = credit.source.name,
            createdAtEpochMs = now,
            receivedMinor = credit.receivedMinor,
            effectiveRateBps = credit.effectiveRateBps,
            rateEstimated = credit.rateEstimated,
            lenderType = credit.lenderType.name,
            interestBasis = credit.interestBasis.name,
        )
        val paidThrough = credit.paidBeforeEpochMs
        // creditId is 0 here because the credit row has no id before insertCreditWithSchedule
        // runs. An installment is paid only when its due date is strictly before paidThrough. With
        // paidThrough = 1_000, a line due at 999 is paid and one due at 1_000 is not. A null
        // paidThrough leaves every installment unpaid.
        val installments = credit.schedule.map { line ->
            val paid = paidThrough != null && line.dueEpochMs < paidThrough
            CreditInstallmentEntity(
                creditId = 0L,
                number = line.number,
                dueEpochMs = line.dueEpochMs,
                principalMinor = line.principalMinor,
                interestMinor = line.interestMinor,
                paymentMinor = line.paymentMinor,
                paidAtEpochMs = if (paid) line.dueEpochMs else null,
                confirmedLocally = paid,
            )
        }
        return database.creditDao().insertCreditWithSchedule(entity, installments)
    }

    fun observeObligations(periodYm: String): Flow<List<ObligationAckEntity>> = flow {
        ensureInitialized()
        emit(Unit)
    }.flatMapLatest { database.obligationAckDao().observePeriod(periodYm) }

    suspend fun saveExpectedIncome(income: NewExpectedIncome): ExpectedIncome {
        ensureInitialized()
        // Created and updated timestamps share this single value, so a fresh income has equal
        // times.
        val now = System.currentTimeMillis()
        val entity = ExpectedIncomeEntity(
            title = income.title.trim(),
            amountMinor = income.amountMinor,
            currencyCode = income.currencyCode,
            categoryId = income.categoryId,
            accountId = income.accountId,
            dueEpochMs = income.dueEpochMs,
            amountVariable = income.amountVariable,
            createdAtEpochMs = now,
            updatedAtEpochMs = now,
        )
        val id = database.expectedIncomeDao().insert(entity)
        // Building the result from the saved entity keeps the trimmed title identical to what was
        // stored.
        return entity.copy(id = id).toModel()
    }

    /**
     * Unlike the other members, this does not wait for ensureInitialized.
     */
    fun currentPreferences(): Flow<PayCycle> = preferences.settings

    /** A blank "why" note is stored as null. */
    suspend fun saveLifeGoal(goal: NewLifeGoal): LifeGoal {
        ensureInitialized()
        val now = System.currentTimeMillis()
        // Trimming happens once, and the same values feed both the row and the returned LifeGoal.
        val title = goal.title.trim()
        // A null note, an empty note and a whitespace-only note all end up as null.
        val why = goal.whyNote?.trim()?.takeIf { it.isNotBlank() }
        val entity = LifeGoalEntity(
            title = title,
            targetAmountMinor = goal.targetAmountMinor,
            currencyCode = goal.currencyCode,
            targetDateEpochMs = goal.targetDateEpochMs,
            savedAmountMinor = 0,
            active = true,
            projectType = goal.projectType.name,
            whyNote = why,
            createdAtEpochMs = now,
            updatedAtEpochMs = now,
        )
        val id = database.lifeGoalDao().insert(entity)
        // The saved amount starts at 0 both in the stored row and in the returned value.
        return entity.copy(id = id).toDomain()
    }

    suspend fun createAccount(account: NewMoneyAccount): MoneyAccount {
        seedIfEmpty()
        val now = System.currentTimeMillis()
        val cleanName = account.name.trim()
        val entity = MoneyAccountEntity(
            name = cleanName,
            kind = account.kind.name,
            currencyCode = account.currencyCode,
            openingBalanceMinor = account.openingBalanceMinor,
            active = true,
            createdAtEpochMs = now,
            updatedAtEpochMs = now,
        )
        val id = database.moneyAccountDao().insert(entity)
        // Built from the input rather than read back. The name matches the stored trimmed value.
        return MoneyAccount(
            id = id, name = cleanName, kind = account.kind, currencyCode = account.currencyCode,
            openingBalanceMinor = account.openingBalanceMinor, active = true,
        )
    }

    /** Whether the anonymous start was linked to an account. */
    fun linkFlow(): Flow<Boolean> = preferences.accountLinked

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
                updatedAtEpochMs = now,
            )
        }
        val ids = database.withTransaction { database.transactionDao().insertAll(entities) }
        // Pairs ids with entities by position, so ids must come back in insert order. zip stops at
        // the shorter list.
        return entities.zip(ids).map { (entity, id) -> entity.copy(id = id).toDomain() }
    }

    /** Replaces the legs of split group [groupId] with those of [split], keeping the group's first creation time. */
    suspend fun replaceSplitTransaction(groupId: String, split: NewSplitTransaction): List<MoneyTransaction> {
        ensureInitialized()
        require(split.legs.size >= 2) { "split needs at least 2 legs" }
        val scope = if (split.ledgerScope == LedgerScope.ALL) LedgerScope.HOUSEHOLD else split.ledgerScope
        return database.withTransaction {
            TransactionSyncJob(this, groupId, System.currentTimeMillis(), split, scope).run()
        }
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
            commitmentId = t.commitmentId,
            attachmentUri = t.attachmentUri,
            updatedAtEpochMs = now,
        )
        val id = database.transactionDao().insert(entity)
        upsertLabelHint(note, t.categoryId)
        return entity.copy(id = id).toDomain()
    }

    suspend fun createCategory(input: NewUserCategory): Category {
        seedIfEmpty()
        return database.categoryDao().let { dao ->
            val name = input.displayName.trim()
            require(name.isNotBlank())
            // 5-character prefix plus 12 uppercase hex characters from a hyphen-free UUID, for
            // example "USER_3F2A9C01B7D4".
            val code = "USER_" + UUID.randomUUID().toString().replace("-", "").take(12).uppercase()
            // Appends after this kind's current highest order: a max of 7 gives 8.
            val sort = dao.maxSortOrder(input.kind.name) + 1
            val entity = CategoryEntity(
                code = code, nameResName = code.lowercase(Locale.ROOT), kind = input.kind.name, iconName = "label",
                sortOrder = sort, obligationTier = input.obligationTier.name,
                displayName = name, isUserDefined = true,
            )
            val id = dao.insert(entity)
            // Throws if the inserted row cannot be read back.
            dao.findById(id)!!.toDomain()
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
            catalogManager.seedIfEmpty()
            initialized = true
        }
    }

    /** The onboarding's seed of the reference data and the catalog's categories. */
    suspend fun seedDefaultCategories() = seedIfEmpty()

    /** Ajuste le solde comptable vers [targetBalance] avec une entrée manuelle (écart de caisse). */
    suspend fun createBalanceAdjustment(accountId: Long, targetBalance: Long): Long? {
        ensureInitialized()
        val account = database.moneyAccountDao().byId(accountId) ?: return null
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
                categoryId = category.id,
                note = note,
                occurredAtEpochMs = System.currentTimeMillis(),
                source = EntrySource.MANUAL,
                ledgerScope = LedgerScope.HOUSEHOLD,
                accountId = accountId,
            ),
        ).id
    }

    /** Suffixe le titre de la ligne par son id et vide deux de ses champs optionnels. */
    suspend fun touchBudgetLine(entity: BudgetLineEntity, now: Long) {
        database.budgetLineDao().update(
            entity.copy(
                title = "${entity.title} ·#${entity.id}",
                groupId = null,
                categoryId = null,
                updatedAtEpochMs = now,
            ),
        )
    }

    /** Counts one more use of [note] for [categoryId], so the next entry of that label is guessed. */
    suspend fun upsertLabelHint(note: String?, categoryId: Long) {
        val normalized = normalizeLabel(note.orEmpty())
        if (normalized.isBlank()) return
        ensureInitialized()
        val now = System.currentTimeMillis()
        val existing = database.labelHintDao().findByLabel(normalized)
        database.labelHintDao().upsert(
            LabelHintEntity(
                id = existing?.id ?: 0,
                normalizedLabel = normalized,
                categoryId = categoryId,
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
        database.transactionDao().assignBudgetLine(transactionIds, budgetLineId, now)
    }

    suspend fun linkRecurringCommitments(): Int {
        ensureInitialized()
        var linked = 0
        database.recurringCommitmentDao().listActive().forEach { commitment ->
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

    /** What a budget line spent between two instants. */
    suspend fun insertBudgetTransaction(budgetLineId: Long, fromMs: Long, toMs: Long): Long {
        ensureInitialized()
        // Returns 0 when the line does not exist. The sum is taken only in the line's own
        // currency.
        val line = database.budgetLineDao().findById(budgetLineId) ?: return 0L
        return database.budgetLineDao().executedForLine(budgetLineId, line.currencyCode, fromMs, toMs)
    }

    suspend fun getAllCategories(): List<Category> {
        ensureInitialized()
        return database.categoryDao().all().map { it.toDomain() }
    }

    /** The onboarding's currency choice; an unknown code throws and leaves the stored one unchanged. */
    suspend fun selectCurrency(currencyCode: String) {
        ensureInitialized()
        require(database.currencyDao().findByCode(currencyCode) != null)
        preferences.dataStore.edit { it[PreferencesRepository.DEFAULT_CURRENCY] = currencyCode }
    }

    suspend fun ensureCurrencyForCountry(countryCode: String) {
        ensureInitialized()
        val normalized = countryCode.trim().uppercase()
        // The country is saved even when it is unknown; the currency changes only if both the
        // country and its currency exist.
        preferences.dataStore.edit { it[PreferencesRepository.COUNTRY_CODE] = normalized }
        val country = database.countryDao().findByIso2(normalized) ?: return
        database.currencyDao().findByCode(country.currencyCode) ?: return
        preferences.dataStore.edit { it[PreferencesRepository.DEFAULT_CURRENCY] = country.currencyCode }
    }

    suspend fun resetPreferences() {
        preferences.dataStore.edit { it.clear() }
    }

    /** Returns the id of the budget line attached to credit [recurrenceId] for [year], or null if there is none. */
    suspend fun findBudgetLineIdForYear(recurrenceId: Long, year: Int): Long? {
        ensureInitialized()
        val lines = database.budgetLineDao().listForCredit(recurrenceId)
        // If several lines share the year, the first one returned wins.
        return lines.firstOrNull { it.year == year }?.id
    }

    suspend fun getRemainingBudget(budgetLineId: Long, year: Int): Long {
        ensureInitialized()
        // An unknown budget line reports 0 remaining rather than failing.
        val line = database.budgetLineDao().findById(budgetLineId) ?: return 0L
        val lineCurrency = line.currencyCode
        // Spent between the start of the first cycle of [year] and the start of the first cycle of the next year.
        val start = CycleCalendar.bounds(year, 1).first
        val end = CycleCalendar.bounds(year + 1, 1).first
        // Only spending in the line's own currency is counted; other currencies do not reduce the
        // remainder.
        val spent = database.budgetLineDao().executedForLine(budgetLineId, lineCurrency, start, end)
        // Clamped at zero when spending exceeds the plan: planned 50000, spent 62000 gives 0, not
        // -12000.
        return max(0L, line.plannedMinor - spent)
    }

    suspend fun getAllRecurringCommitments(): List<Commitment> {
        ensureInitialized()
        return database.recurringCommitmentDao().listActive().map { it.toDomain() }
    }

    suspend fun replaceOpportunities(countryCode: String, opportunities: List<InvestmentOpportunity>) {
        ensureInitialized()
        val code = countryCode.uppercase()
        // Old rows go first, so an empty list just clears this country's cache.
        database.withTransaction {
            database.opportunityCacheDao().clearCountry(code)
            if (opportunities.isNotEmpty()) {
                // The stored country comes from each item, not from the uppercased argument, so a
                // later clear by code may not match it.
                database.opportunityCacheDao().upsertAll(opportunities.map { it.toEntity() })
            }
        }
    }

    /**
     * Writes a budget plan as the year's lines, one per envelope with its posts beneath it, reusing
     * the lines a previous run wrote; returns the count of lines written.
     */
    suspend fun applyBudgetPlan(
        year: Int,
        plan: BudgetPlan,
        envelopeTitles: Map<EnvelopeKind, String>,
        postTitles: Map<Long, String>,
    ): Int {
        ensureInitialized()
        val counter = Ref.IntRef()
        val currency = getDefaultCurrency().isoCode
        database.withTransaction {
            AnnualReportContinuation(this, year, plan, envelopeTitles, currency, counter, postTitles).run()
        }
        return counter.element
    }

    /** Confirms or clears one credit installment as paid; a cleared one keeps no payment date. */
    suspend fun recordSyncTime(installmentId: Long, success: Boolean) {
        ensureInitialized()
        val now = if (success) System.currentTimeMillis() else null
        database.creditDao().setConfirmed(installmentId, success, now)
    }

    /**
     * Stores the onboarding's answers (currency, focus, household note, popote mode) and, with a
     * title and a positive amount, the first project as a life goal.
     */
    suspend fun createProject(
        currencyCode: String,
        focus: String?,
        householdNote: String?,
        goalProjectType: ProjectType?,
        goalWhy: String?,
        goalTitle: String?,
        goalAmountMinor: Long?,
        popoteMode: String?,
    ) {
        ensureInitialized()
        // This throws IllegalArgumentException for an unknown currency before any preference is
        // written.
        require(database.currencyDao().findByCode(currencyCode) != null)
        preferences.dataStore.edit { prefs ->
            prefs[PreferencesRepository.DEFAULT_CURRENCY] = currencyCode
            // A null answer keeps the stored one.
            focus?.let { prefs[PreferencesRepository.ONBOARDING_FOCUS] = it }
            householdNote?.let { prefs[PreferencesRepository.ONBOARDING_HOUSEHOLD] = it }
            popoteMode?.let { prefs[PreferencesRepository.POPOTE_MODE] = it }
        }

        // The goal is saved only with a non-blank title and a positive amount. Otherwise the
        // answers are stored alone.
        if (!goalTitle.isNullOrBlank() && goalAmountMinor != null && goalAmountMinor > 0) {
            saveLifeGoal(
                NewLifeGoal(
                    title = goalTitle.trim(),
                    targetAmountMinor = goalAmountMinor,
                    currencyCode = currencyCode,
                    null,
                    projectType = goalProjectType ?: ProjectType.OTHER,
                    whyNote = goalWhy,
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
        val rateDao = database.fxRateDao()
        val fromRate = rateDao.find("USD", from.uppercase(), today) ?: return null
        val toRate = rateDao.find("USD", to.uppercase(), today) ?: return null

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

    /** Expense rows linked to the given budget lines in the pay-cycle year [fromMs]. */
    suspend fun totalInRange(installmentIds: ArrayList<Long>, fromMs: Int): Int {
        ensureInitialized()
        // An empty id list returns 0 without querying.
        if (installmentIds.isEmpty()) return 0
        // Bornes du cycle demandé et du suivant.
        val start = CycleCalendar.bounds(fromMs, 1).first
        val end = CycleCalendar.bounds(fromMs + 1, 1).first
        return database.transactionDao().countForBudgetLines(installmentIds, start, end)
    }

    /** Checks or unchecks an obligation with the transaction that paid it; an installment follows. */
    suspend fun placeOnHold(
        period: String,
        entityType: String,
        entityId: String,
        acknowledged: Boolean,
        transactionId: Long?,
    ) {
        acknowledgeObligation(period, entityType, entityId, acknowledged, transactionId)
        // An installment's confirmation follows the acknowledgement state. A non-numeric id skips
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
        return database.creditDao().installmentsFor(creditId).map { it.toDomain() }
    }

    /**
     * Deactivates the line rather than deleting it. Returns NotFound for an unknown id, Deleted if
     * it is already inactive, and Blocked with the transaction count if it is still in use.
     */
    suspend fun recomputeBudgetLine(lineId: Long): BudgetUpdateResult {
        ensureInitialized()
        val line = database.budgetLineDao().findById(lineId) ?: return NotFound
        if (!line.active) return Deleted

        // One timestamp is shared, so every row touched in this call carries the same change time.
        val now = System.currentTimeMillis()
        // The window runs from the start of month 1 of the line's year up to the start of month 1
        // of the next year.
        val (start, end) = PeriodRanges.yearRange(line.year)
        val parentId = line.parentId
        if (parentId == null) {
            // A top-level line is refused while it or its sub-lines have transactions in its year.
            val childIds = database.budgetLineDao().childIds(lineId)
            val used = database.transactionDao().countForBudgetLines(listOf(lineId) + childIds, start, end)
            if (used > 0) return Blocked(used)

            // The children are touched before they are deactivated, and the parent after them.
            val children = database.budgetLineDao().listActiveChildren(lineId)
            for (child in children) {
                touchBudgetLine(child, now)
            }
            database.budgetLineDao().softDeleteChildren(lineId, now)
            touchBudgetLine(line, now)
        } else {
            // A sub-line's transactions are handed over to its parent line.
            database.transactionDao().reassignBudgetLine(lineId, parentId, now)
            touchBudgetLine(line, now)
        }
        database.budgetLineDao().softDelete(lineId, now)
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
        val current = database.recurringCommitmentDao().byId(commitmentId) ?: return
        database.recurringCommitmentDao().update(
            current.copy(active = false, updatedAtEpochMs = System.currentTimeMillis()),
        )
    }

    suspend fun removeSetting(key: String) {
        preferences.dataStore.edit { prefs ->
            prefs.remove(stringPreferencesKey(key))
        }
    }

    suspend fun getDefaultCurrency(): Currency {
        ensureInitialized()
        // Falls back to XAF when the chosen currency is missing, and fails only if neither is
        // seeded.
        return database.currencyDao().findByCode(preferences.defaultCurrency.first() ?: "XAF")
            ?.toDomain()
            ?: (database.currencyDao().findByCode("XAF")?.toDomain()
                ?: error("Currencies were not seeded"))
    }

    /** The currency amounts are kept in: the default one. */
    suspend fun loadCurrency(): Currency = getDefaultCurrency()

    suspend fun setBudgetLineActive(lineId: Long, active: Boolean) {
        preferences.dataStore.edit { prefs ->
            prefs[booleanPreferencesKey("budget_line_active_$lineId")] = active
        }
    }

    /** This install's member code, the one the pay page and the licence checks carry. */
    suspend fun getSponsorCodeOnce(): String? = preferences.moneywiseUserCode.first()

    suspend fun saveSponsorCode(code: String) {
        preferences.dataStore.edit { it[PreferencesRepository.MONEYWISE_USER_CODE] = code }
    }

    /** The sponsor's code this member entered or the server holds. */
    suspend fun setSponsorCode(code: String) {
        preferences.dataStore.edit { it[PreferencesRepository.MONEYWISE_SPONSOR_CODE] = code }
    }

    /** A ristourne left out of the dream plan is kept in the excluded set. */
    suspend fun setRistourneInDream(groupId: String, inDream: Boolean) {
        preferences.dataStore.edit {
            val excluded = it[PreferencesRepository.DREAM_EXCLUDED_RISTOURNES].orEmpty()
            it[PreferencesRepository.DREAM_EXCLUDED_RISTOURNES] = if (inDream) excluded - groupId else excluded + groupId
        }
    }

    /** End of the licence (epoch ms) as last stored, null if none. */
    suspend fun licenseActiveUntilMs(): Long? = preferences.moneywiseLicenseUntil.first()

    suspend fun setLicenseActiveUntilMs(untilMs: Long) {
        preferences.dataStore.edit { it[PreferencesRepository.MONEYWISE_LICENSE_UNTIL] = untilMs }
    }

    suspend fun getSubscriptionEndMillisOnce(): Long? = licenseActiveUntilMs()

    suspend fun setSubscriptionEndMillis(endMs: Long) = setLicenseActiveUntilMs(endMs)

    /** Start of the account's trial as the server gave it, null if none. */
    suspend fun trialStartedAtMs(): Long? = preferences.trialAccountStartedAt.first()
}

private fun ExpectedIncomeEntity.toModel() = ExpectedIncome(
    id = id,
    title = title,
    amountMinor = amountMinor,
    currencyCode = currencyCode,
    categoryId = categoryId,
    accountId = accountId,
    dueEpochMs = dueEpochMs,
    amountVariable = amountVariable,
    receivedTransactionId = receivedTransactionId,
    receivedAmountMinor = receivedAmountMinor,
    receivedAtEpochMs = receivedAtEpochMs,
    dismissed = dismissed,
)
