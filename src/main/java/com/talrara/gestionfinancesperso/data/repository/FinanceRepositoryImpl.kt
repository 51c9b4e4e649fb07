/*
 * Implements the finance repository on a Room database, a preferences DataStore and a remote rate
 * source. Reference data and settings pass straight through to DAOs and preference flows. Writes
 * build entities from the domain inputs, stamp them with the current wall-clock time, insert or
 * update them and map the stored rows back to domain objects. Writes that touch several rows, such
 * as splits, transfers, budget plans and credit deletion, run inside Room transactions. Observable
 * lists and dashboards come from flow types and emit functions kept apart from this class, and
 * amounts are Long minor units throughout.
 */
package com.talrara.gestionfinancesperso.data.repository

import androidx.room.withTransaction
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.FxRateEntity
import com.talrara.gestionfinancesperso.data.local.entity.LabelHintEntity
import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.data.mapper.toEntity
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.domain.model.AnnualDashboard
import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.BudgetPlan
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.CategoryTotal
import com.talrara.gestionfinancesperso.domain.model.ChargeTemplate
import com.talrara.gestionfinancesperso.domain.model.Country
import com.talrara.gestionfinancesperso.domain.model.Credit
import com.talrara.gestionfinancesperso.domain.model.CreditInstallment
import com.talrara.gestionfinancesperso.domain.model.AccountKind
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.CurrencyLedgerTotal
import com.talrara.gestionfinancesperso.domain.model.DashboardSnapshot
import com.talrara.gestionfinancesperso.domain.model.InvestmentOpportunity
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.LifeGoal
import com.talrara.gestionfinancesperso.domain.model.MoneyAccount
import com.talrara.gestionfinancesperso.domain.model.MoneyTransaction
import com.talrara.gestionfinancesperso.domain.model.MonthBucket
import com.talrara.gestionfinancesperso.domain.model.PriorityTemplate
import com.talrara.gestionfinancesperso.domain.model.ProjectType
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import com.talrara.gestionfinancesperso.domain.model.TransactionRow
import com.talrara.gestionfinancesperso.domain.repository.AccountTransfer
import com.talrara.gestionfinancesperso.domain.repository.DeactivateBudgetResult
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewBudgetLine
import com.talrara.gestionfinancesperso.domain.repository.NewCommitment
import com.talrara.gestionfinancesperso.domain.repository.NewCredit
import com.talrara.gestionfinancesperso.domain.repository.NewLifeGoal
import com.talrara.gestionfinancesperso.domain.repository.NewMoneyAccount
import com.talrara.gestionfinancesperso.domain.repository.NewSplitTransaction
import com.talrara.gestionfinancesperso.domain.repository.NewTransaction
import com.talrara.gestionfinancesperso.domain.repository.NewUserCategory
import com.talrara.gestionfinancesperso.domain.repository.UpdateBudgetLine
import com.talrara.gestionfinancesperso.domain.repository.UpdateTransaction
import com.talrara.gestionfinancesperso.domain.usecase.ConvertAmountUseCase
import com.talrara.gestionfinancesperso.domain.usecase.LabelHintCandidate
import com.talrara.gestionfinancesperso.domain.usecase.MatchLabelHintUseCase
import com.talrara.gestionfinancesperso.domain.usecase.NormalizeLabelUseCase
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** The finance data of the app over its Room database and its preferences DataStore. */
@Singleton
class FinanceRepositoryImpl @Inject constructor(
    internal val db: AppDatabase,
    internal val prefs: UserPreferencesDataStore,
    private val fxRatesApi: FxRatesApi,
) : FinanceRepository {
    /**
     * Built once here rather than injected; convert receives the scaled rates that convertMinor
     * reads from the database.
     */
    private val convert = ConvertAmountUseCase()
    /**
     * normalize is shared with matchHint, so labels saved by rememberLabelHint and notes matched
     * by hintCategoryId go through the same normalization and can compare equal.
     */
    private val normalize = NormalizeLabelUseCase()
    private val matchHint = MatchLabelHintUseCase(normalize)

    // ---- reference data and preferences ----

    override fun observeCurrencies(): Flow<List<Currency>> = CurrenciesMappedFlow(db.currencyDao().observeAll())
    /**
     * Only active categories are observed, whereas the suspend toRows resolves rows against all
     * categories, so rows whose category was retired still display there.
     */
    override fun observeCategories(): Flow<List<Category>> = db.categoryDao().observeActive().mapToCategories()
    override fun observeCategoryGroups(): Flow<List<CategoryGroup>> = db.categoryGroupDao().observeActive().mapToCategoryGroups()
    override fun observeCountries(): Flow<List<Country>> = db.countryDao().observeAll().map { l -> l.map { it.toDomain() } }
    /**
     * May emit null, for which defaultCurrency and pickCurrency fall back to the XAF row or an
     * inline currency.
     */
    override fun observeDefaultCurrencyCode(): Flow<String?> = prefs.defaultCurrencyCode
    override fun observeCountryCode(): Flow<String?> = prefs.countryCode
    override fun observeOnboardingDone(): Flow<Boolean> = prefs.onboardingDone
    override fun observeUserCode(): Flow<String?> = prefs.userCode
    override fun observeSponsorCode(): Flow<String?> = prefs.sponsorCode
    override fun observeLicenseActiveUntil(): Flow<Long?> = prefs.licenseActiveUntil
    override fun observeAnonymousStartedAt(): Flow<Long?> = prefs.anonymousStartedAt
    override fun observeAccountLinked(): Flow<Boolean> = prefs.accountLinked
    override fun observeLastBudgetAdjustMonth(): Flow<String?> = prefs.lastBudgetAdjustMonth

    /**
     * Tries the saved code, then the XAF row, then a currency built inline, so it returns a value
     * even on an empty currency table or before any code is saved. The preference is read once
     * with first(), so a later change needs a new call.
     */
    override suspend fun defaultCurrency(): Currency {
        val code = prefs.defaultCurrencyCode.first()
        return (db.currencyDao().findByCode(code) ?: db.currencyDao().findByCode("XAF"))?.toDomain()
            ?: Currency("XAF", 950, "Franc CFA", "FCFA", 0)
    }

    override suspend fun setDefaultCurrency(isoCode: String) = prefs.setDefaultCurrency(isoCode)
    override suspend fun setCountryCode(code: String) = prefs.setCountryCode(code)
    override suspend fun setUserCode(code: String) = prefs.setUserCode(code)
    override suspend fun setSponsorCode(code: String) = prefs.setSponsorCode(code)
    override suspend fun setLicenseActiveUntil(epochMs: Long?) = prefs.setLicenseActiveUntil(epochMs)
    override suspend fun setAccountLinked(linked: Boolean) = prefs.setAccountLinked(linked)
    override suspend fun setLastBudgetAdjustMonth(yearMonth: String) = prefs.setLastBudgetAdjustMonth(yearMonth)
    override suspend fun ensureAnonymousStartedAt() = prefs.ensureAnonymousStartedAt()
    override suspend fun clearAnonymousIdentity() = prefs.clearAnonymousIdentity()
    /**
     * Reads the stored code once; null when the preference holds none.
     */
    override suspend fun foodFloorCategoryCode(): String? = prefs.catalogFoodCategoryCode.first()
    /**
     * The one-shot counterpart of observeCategories, limited to active categories like it.
     */
    override suspend fun categories(): List<Category> = db.categoryDao().active().toCategories()
    /**
     * Upper-cased with Locale.ROOT so a lower-case code matches the stored one under any device
     * locale; e.g. "fr" is looked up as "FR".
     */
    override suspend fun countryByIso2(iso2: String): Country? = db.countryDao().findByIso2(iso2.uppercase(Locale.ROOT))?.toDomain()

    /**
     * Writes the onboarding preferences first, then may seed the first life goal. The two writes
     * are separate, so a failure in addLifeGoal leaves the preferences already written.
     */
    override suspend fun completeOnboarding(
        currencyCode: String,
        focus: String,
        householdNote: String,
        projectType: ProjectType?,
        projectWhy: String?,
        projectTitle: String?,
        projectTargetMinor: Long?,
        popoteMode: String?,
    ) {
        prefs.completeOnboarding(currencyCode, focus, householdNote, popoteMode)
        // The first project is saved only with a title and a positive target.
        if (!projectTitle.isNullOrBlank() && projectTargetMinor != null && projectTargetMinor > 0) {
            // The goal takes the onboarding currency and no target date, and a null project type
            // becomes OTHER; e.g. title "  Maison " with target 500_000 is saved as "Maison".
            addLifeGoal(NewLifeGoal(projectTitle.trim(), projectTargetMinor, currencyCode, null, projectType ?: ProjectType.OTHER, projectWhy))
        }
    }

    // ---- transactions ----

    override fun observeTransactions(year: Int, scope: LedgerScope): Flow<List<TransactionRow>> = observeYearRows(year, scope)

    /**
     * Cold flow: each collector runs emitYearRows anew for the given year and scope, and
     * observeTransactions returns this same flow.
     */
    override fun observeYearRows(year: Int, scope: LedgerScope): Flow<List<TransactionRow>> = flow { emitYearRows(this, year, scope) }

    /**
     * Cold flow: the note search runs in emitTransactionsByNote once per collector.
     */
    override fun observeTransactionsByNote(fragment: String): Flow<List<MoneyTransaction>> = flow { emitTransactionsByNote(fragment, this) }

    /**
     * selectedMonth is handed through unchanged; buildAnnual gives zero month totals when it is
     * null.
     */
    override fun observeAnnualDashboard(year: Int, scope: LedgerScope, selectedMonth: Int?): Flow<AnnualDashboard> =
        flow { emitAnnualDashboard(this, year, scope, selectedMonth) }

    /**
     * The one-value trigger makes flatMapLatest start the inner flow from DashboardFlatMapLatest
     * once per collector; that type receives this repository itself.
     */
    override fun observeDashboard(): Flow<DashboardSnapshot> = flow { emit(Unit) }.flatMapLatest(DashboardFlatMapLatest(this))

    /**
     * Null when no row has that id.
     */
    override suspend fun getTransaction(id: Long): MoneyTransaction? = db.transactionDao().byId(id)?.toDomain()

    /**
     * Inserts first and learns the label hint afterwards, outside any transaction, so a failing
     * hint write leaves the transaction stored. The note is trimmed, and an all-space note is
     * stored as null, which also skips the hint.
     */
    override suspend fun addTransaction(input: NewTransaction): MoneyTransaction {
        val now = System.currentTimeMillis()
        val entity = TransactionEntity(
            amountMinor = input.amountMinor, currencyCode = input.currencyCode, categoryId = input.categoryId,
            note = input.note?.trim()?.ifEmpty { null }, occurredAtEpochMs = input.occurredAtEpochMs, createdAtEpochMs = now,
            source = input.source.name, ledgerScope = storedScope(input.ledgerScope).name, splitGroupId = input.splitGroupId,
            budgetLineId = input.budgetLineId, accountId = input.accountId, commitmentId = input.commitmentId,
            attachmentUri = input.attachmentUri, updatedAtEpochMs = now,
        )
        // Room returns the generated row id, which is copied into the returned object because
        // entity itself still has its default id.
        val id = db.transactionDao().insert(entity)
        // Only a non-blank note teaches the hint table which category this label belongs to.
        entity.note?.let { rememberLabelHint(it, input.categoryId) }
        return entity.copy(id = id).toDomain()
    }

    /**
     * A fresh random group id ties the legs together, and all legs are inserted in one Room
     * transaction, so either every leg is saved or none.
     */
    override suspend fun addSplitTransaction(input: NewSplitTransaction): List<MoneyTransaction> =
        db.withTransaction { insertSplit(UUID.randomUUID().toString(), input) }

    /**
     * The group id stays the same, but the old legs are deleted and new rows inserted, so the legs
     * come back with new ids; the delete and the insert share one transaction.
     */
    override suspend fun replaceSplitTransaction(groupId: String, input: NewSplitTransaction): List<MoneyTransaction> =
        db.withTransaction {
            db.transactionDao().deleteBySplitGroupId(groupId)
            insertSplit(groupId, input)
        }

    /**
     * Every leg shares the group id, date, currency, source, scope and budget line of the input;
     * only amount, category and note vary per leg. Legs set no account, commitment or attachment,
     * and no label hints are learned from them.
     */
    private suspend fun insertSplit(groupId: String, input: NewSplitTransaction): List<MoneyTransaction> {
        val now = System.currentTimeMillis()
        val rows = input.legs.map { leg ->
            TransactionEntity(
                amountMinor = leg.amountMinor, currencyCode = input.currencyCode, categoryId = leg.categoryId,
                note = leg.note?.trim()?.ifEmpty { null }, occurredAtEpochMs = input.occurredAtEpochMs, createdAtEpochMs = now,
                source = input.source.name, ledgerScope = storedScope(input.ledgerScope).name, splitGroupId = groupId,
                budgetLineId = input.budgetLineId, updatedAtEpochMs = now,
            )
        }
        // insertAll returns the ids in the order of rows, which lets zip pair each row with its
        // own id.
        val ids = db.transactionDao().insertAll(rows)
        return rows.zip(ids) { row, id -> row.copy(id = id).toDomain() }
    }

    /**
     * Empty for an unknown group.
     */
    override suspend fun splitLegs(groupId: String): List<MoneyTransaction> =
        db.transactionDao().bySplitGroupId(groupId).map { it.toDomain() }

    /**
     * Only the editable fields change; source, creation time, split group, transfer pair and
     * commitment are kept from the stored row. Editing one leg of a split or a transfer leaves its
     * siblings as they were.
     */
    override suspend fun updateTransaction(input: UpdateTransaction): MoneyTransaction {
        // An unknown id throws IllegalStateException with the message tx_not_found.
        val existing = db.transactionDao().byId(input.id) ?: error("tx_not_found")
        val updated = existing.copy(
            amountMinor = input.amountMinor, currencyCode = input.currencyCode, categoryId = input.categoryId,
            note = input.note?.trim()?.ifEmpty { null }, occurredAtEpochMs = input.occurredAtEpochMs,
            ledgerScope = storedScope(input.ledgerScope).name, budgetLineId = input.budgetLineId,
            accountId = input.accountId, attachmentUri = input.attachmentUri, updatedAtEpochMs = System.currentTimeMillis(),
        )
        db.transactionDao().update(updated)
        return updated.toDomain()
    }

    /** A transfer or a split leaves with its sibling rows. */
    override suspend fun deleteTransaction(id: Long) {
        // An unknown id is ignored.
        val tx = db.transactionDao().byId(id) ?: return
        when {
            // The transfer pair is checked first, so a row carrying both ids removes its transfer
            // pair rather than its split group.
            !tx.transferPairId.isNullOrBlank() -> db.transactionDao().deleteByTransferPairId(tx.transferPairId)
            !tx.splitGroupId.isNullOrBlank() -> db.transactionDao().deleteBySplitGroupId(tx.splitGroupId)
            else -> db.transactionDao().deleteById(id)
        }
    }

    /**
     * Rows whose category is not found are dropped by toRows.
     */
    override suspend fun listTransactionsForCategory(categoryId: Long, startInclusive: Long, endExclusive: Long): List<TransactionRow> =
        toRows(db.transactionDao().listForCategoryInRange(categoryId, startInclusive, endExclusive))

    /**
     * An empty id list returns at once without a query.
     */
    override suspend fun listTransactionRowsForBudgetLines(budgetLineIds: List<Long>, startInclusive: Long, endExclusive: Long): List<TransactionRow> =
        if (budgetLineIds.isEmpty()) emptyList() else toRows(db.transactionDao().listForBudgetLines(budgetLineIds, startInclusive, endExclusive))

    /**
     * The window is the whole calendar year from PeriodRanges.yearRange.
     */
    override suspend fun listTransactionsForBudgetLine(budgetLineId: Long, year: Int): List<MoneyTransaction> {
        val (start, end) = PeriodRanges.yearRange(year)
        return db.transactionDao().listForBudgetLine(budgetLineId, start, end).map { it.toDomain() }
    }

    override suspend fun listOrphanExpenses(year: Int): List<MoneyTransaction> {
        val (start, end) = PeriodRanges.yearRange(year)
        return db.transactionDao().listOrphanExpenses(start, end).map { it.toDomain() }
    }

    override suspend fun assignTransactionsToBudgetLine(transactionIds: List<Long>, budgetLineId: Long) {
        // An empty list writes nothing; otherwise the current time goes to the DAO along with the
        // ids.
        if (transactionIds.isNotEmpty()) db.transactionDao().assignBudgetLine(transactionIds, budgetLineId, System.currentTimeMillis())
    }

    override suspend fun countCommitmentOnDay(commitmentId: Long, dayEpochMs: Long): Int {
        // The window starts at the day start from PeriodRanges.startOfDay and spans DAY_MS, so a
        // start S covers S up to S + 86_400_000, exclusive.
        val start = PeriodRanges.startOfDay(dayEpochMs)
        return db.transactionDao().countForCommitmentOnDay(commitmentId, start, start + DAY_MS)
    }

    /**
     * Returns the row count the DAO reports for the migration.
     */
    override suspend fun migrateBusinessLedgerScope(): Int = db.transactionDao().migrateBusinessCategoryToBusinessScope()

    /**
     * month is handed to PeriodRanges.monthRange as given; currentMonthRange passes values 1 to
     * 12.
     */
    override suspend fun monthIncomeExpense(year: Int, month: Int, scope: LedgerScope): Pair<Long, Long> {
        val (start, end) = PeriodRanges.monthRange(year, month)
        return incomeExpense(start, end, scope)
    }

    override suspend fun yearIncomeExpense(year: Int, scope: LedgerScope): Pair<Long, Long> {
        val (start, end) = PeriodRanges.yearRange(year)
        return incomeExpense(start, end, scope)
    }

    /** Income first, expense second, in the default currency; transfers count in neither. */
    private suspend fun incomeExpense(start: Long, end: Long, scope: LedgerScope): Pair<Long, Long> {
        // Only rows in the current default currency are summed; amounts in other currencies are
        // not converted.
        val code = defaultCurrency().isoCode
        val dao = db.transactionDao()
        // The scope name is passed as is, ALL included, although storedScope never writes ALL into
        // a row.
        return dao.sumByKind("INCOME", start, end, scope.name, code) to dao.sumByKind("EXPENSE", start, end, scope.name, code)
    }

    // ---- label hints and exchange rates ----

    override suspend fun topLabelHints(limit: Int): List<LabelHintCandidate> =
        db.labelHintDao().topHints(limit).map { LabelHintCandidate(it.normalizedLabel, it.categoryId, it.hitCount) }

    /**
     * A null result means no category was suggested for the note.
     */
    override suspend fun hintCategoryId(note: String): Long? = matchHint(note, topLabelHints())

    /**
     * Keyed by the normalized label: a repeated note raises hitCount by one and moves the hint to
     * the latest category. E.g. the same note saved twice under category 5 and then once under 7
     * ends with hitCount 3 and category 7.
     */
    override suspend fun rememberLabelHint(note: String, categoryId: Long) {
        val label = normalize(note)
        // A note that normalizes to blank is not stored.
        if (label.isBlank()) return
        val now = System.currentTimeMillis()
        val existing = db.labelHintDao().findByLabel(label)
        // An existing row is copied with its id, so upsert updates it instead of adding a second
        // row for the same label.
        db.labelHintDao().upsert(
            existing?.copy(categoryId = categoryId, hitCount = existing.hitCount + 1, updatedAtEpochMs = now)
                ?: LabelHintEntity(normalizedLabel = label, categoryId = categoryId, hitCount = 1, updatedAtEpochMs = now),
        )
    }

    /** Today's rates against [baseCode] are fetched once a day; false when none could be had. */
    override suspend fun ensureFxRatesForToday(baseCode: String): Boolean {
        // todayKey is the device-local date in ISO form, so the cached day turns over at local
        // midnight.
        val today = todayKey()
        // Any stored row for today counts as done, whatever its base code.
        if (db.fxRateDao().countForDay(today) > 0) return true
        // A null reply from the API writes nothing.
        val quotes = fxRatesApi.fetchUsdQuotes() ?: return false
        val now = System.currentTimeMillis()
        // Non-finite and non-positive quotes are dropped; each rate is multiplied by RATE_SCALE,
        // truncated to a Long and held at 1 at least, so a very small rate never becomes 0. With a
        // scale S, a quote q becomes the integer part of q times S.
        val rows = quotes.filterValues { it.isFinite() && it > 0.0 }.map { (code, rate) ->
            FxRateEntity(baseCode, code.uppercase(Locale.ROOT), (rate * ConvertAmountUseCase.RATE_SCALE).toLong().coerceAtLeast(1L), now, today)
        } + FxRateEntity(baseCode, baseCode, ConvertAmountUseCase.RATE_SCALE, now, today)
        // The list ends with the base's own row at exactly RATE_SCALE, so the base currency has a
        // rate for that day; all rows go in one insertAll.
        db.fxRateDao().insertAll(rows)
        return true
    }

    /** Converts through today's dollar rates; without a rate for either side the amount is kept. */
    override suspend fun convertMinor(amountMinor: Long, fromCode: String, toCode: String, fromMinorUnits: Int, toMinorUnits: Int): Long {
        // Equal codes return the amount before any rate lookup, even if the minor units given
        // differ.
        if (fromCode == toCode) return amountMinor
        val today = todayKey()
        // Rates are read with USD as base and for today only; a missing row becomes 0 and is
        // handed to convert as such.
        val from = db.fxRateDao().find("USD", fromCode, today)?.rateScaled ?: 0L
        val to = db.fxRateDao().find("USD", toCode, today)?.rateScaled ?: 0L
        return convert(amountMinor, fromMinorUnits, toMinorUnits, from, to)
    }

    // ---- accounts ----

    override fun observeMoneyAccounts(): Flow<List<MoneyAccount>> = db.moneyAccountDao().observeActive().map { l -> l.map { it.toDomain() } }

    /**
     * The name is trimmed, and the returned account carries the id Room generated.
     */
    override suspend fun addMoneyAccount(input: NewMoneyAccount): MoneyAccount {
        val now = System.currentTimeMillis()
        val entity = MoneyAccountEntity(
            name = input.name.trim(), kind = input.kind.name, currencyCode = input.currencyCode,
            openingBalanceMinor = input.openingBalanceMinor, createdAtEpochMs = now, updatedAtEpochMs = now,
        )
        return entity.copy(id = db.moneyAccountDao().insert(entity)).toDomain()
    }

    override suspend fun ensureDefaultAccount() {
        // Repeated calls add nothing once any active account exists.
        if (db.moneyAccountDao().listActive().isNotEmpty()) return
        // The account created is a bank account in the current default currency.
        addMoneyAccount(NewMoneyAccount("Compte principal", AccountKind.BANK, defaultCurrency().isoCode))
    }

    /** Opening balance plus the account's rows; 0 for an unknown account. */
    override suspend fun accountBalance(accountId: Long): Long {
        val account = db.moneyAccountDao().byId(accountId) ?: return 0L
        // The DAO delta is added to the opening balance as one figure, e.g. an opening balance of
        // 10_000 with a delta of -2_500 gives 7_500.
        return account.openingBalanceMinor + db.transactionDao().balanceDeltaForAccount(accountId)
    }

    /** Two rows share one pair id: an expense leaves the first account, an income reaches the second. */
    override suspend fun transferBetweenAccounts(input: AccountTransfer): Pair<MoneyTransaction, MoneyTransaction> {
        // Both checks throw IllegalArgumentException before anything is written.
        require(input.amountMinor > 0L) { "amount_positive" }
        require(input.fromAccountId != input.toAccountId) { "same_account" }
        val now = System.currentTimeMillis()
        val pairId = UUID.randomUUID().toString()
        // Both legs share amount, currency, date, note and pair id; the note is stored as given,
        // without trimming, source is always MANUAL and no ledger scope is set here.
        fun leg(categoryId: Long, accountId: Long) = TransactionEntity(
            amountMinor = input.amountMinor, currencyCode = input.currencyCode, categoryId = categoryId, note = input.note,
            occurredAtEpochMs = input.occurredAtEpochMs, createdAtEpochMs = now, source = "MANUAL",
            accountId = accountId, transferPairId = pairId, updatedAtEpochMs = now,
        )
        val out = leg(input.categoryIdExpense, input.fromAccountId)
        val inc = leg(input.categoryIdIncome, input.toAccountId)
        // Both inserts share one Room transaction, so this call never stores a single leg.
        val ids = db.withTransaction { db.transactionDao().insertAll(listOf(out, inc)) }
        // ids follow the list order: index 0 is the outgoing leg, index 1 the incoming one.
        return out.copy(id = ids[0]).toDomain() to inc.copy(id = ids[1]).toDomain()
    }

    // ---- categories ----

    override suspend fun addUserCategory(input: NewUserCategory): Category {
        val name = input.displayName.trim()
        // A blank name throws IllegalArgumentException.
        require(name.isNotBlank())
        // The code is USER_ followed by the first 12 hex characters of a random UUID with dashes
        // removed, upper-cased.
        val code = "USER_" + UUID.randomUUID().toString().replace("-", "").take(12).uppercase(Locale.ROOT)
        // sortOrder is one past the largest of the same kind, so a new category lands last among
        // its kind; nameResName is the code lower-cased.
        val entity = CategoryEntity(
            code = code, nameResName = code.lowercase(Locale.ROOT), kind = input.kind.name, iconName = "label",
            sortOrder = db.categoryDao().maxSortOrder(input.kind.name) + 1, obligationTier = input.obligationTier.name,
            displayName = name, isUserDefined = true,
        )
        return entity.copy(id = db.categoryDao().insert(entity)).toDomain()
    }

    // ---- budget lines ----

    override fun observeBudgetLines(year: Int, scope: LedgerScope): Flow<List<BudgetLine>> = flow { emitBudgetLines(this, year, scope) }

    /**
     * The line is created active with a trimmed title, and an ALL scope is stored as HOUSEHOLD.
     */
    override suspend fun addBudgetLine(input: NewBudgetLine): BudgetLine {
        val now = System.currentTimeMillis()
        val entity = BudgetLineEntity(
            year = input.year, title = input.title.trim(), groupId = input.groupId, categoryId = input.categoryId,
            plannedMinor = input.plannedMinor, currencyCode = input.currencyCode, ledgerScope = storedScope(input.ledgerScope).name,
            active = true, kind = input.kind.name, parentId = input.parentId, creditId = input.creditId,
            createdAtEpochMs = now, updatedAtEpochMs = now,
        )
        return entity.copy(id = db.budgetLineDao().insert(entity)).toDomain()
    }

    /**
     * Only title, group, category, planned amount and kind change; year, currency, scope, parent
     * and credit stay as stored. An unknown id throws IllegalStateException with the message
     * line_not_found.
     */
    override suspend fun updateBudgetLine(input: UpdateBudgetLine): BudgetLine {
        val existing = db.budgetLineDao().findById(input.id) ?: error("line_not_found")
        val updated = existing.copy(
            title = input.title.trim(), groupId = input.groupId, categoryId = input.categoryId,
            plannedMinor = input.plannedMinor, kind = input.kind.name, updatedAtEpochMs = System.currentTimeMillis(),
        )
        db.budgetLineDao().update(updated)
        return updated.toDomain()
    }

    /** A line whose rows (or whose children's rows) are still linked this year is kept. */
    override suspend fun deactivateBudgetLine(id: Long): DeactivateBudgetResult {
        val line = db.budgetLineDao().findById(id) ?: return DeactivateBudgetResult.NotFound
        // Only the direct children that childIds returns are checked along with the line itself.
        val ids = listOf(id) + db.budgetLineDao().childIds(id)
        // Links are counted only inside the line's own year; e.g. a line with two children and
        // three rows linked among the three lines returns Blocked(3).
        val linked = countLinkedTransactions(ids, line.year)
        if (linked > 0) return DeactivateBudgetResult.Blocked(linked)
        val now = System.currentTimeMillis()
        // Children are soft-deleted before the parent in one transaction, so the line and its
        // children are deactivated together or not at all.
        db.withTransaction {
            db.budgetLineDao().softDeleteChildren(id, now)
            db.budgetLineDao().softDelete(id, now)
        }
        return DeactivateBudgetResult.Ok
    }

    /**
     * An empty id list returns 0 without a query.
     */
    override suspend fun countLinkedTransactions(budgetLineIds: List<Long>, year: Int): Int {
        if (budgetLineIds.isEmpty()) return 0
        val (start, end) = PeriodRanges.yearRange(year)
        return db.transactionDao().countForBudgetLines(budgetLineIds, start, end)
    }

    /**
     * The line's own currency is passed to the DAO sum; an unknown line yields 0.
     */
    override suspend fun budgetLineExecuted(budgetLineId: Long, startInclusive: Long, endExclusive: Long): Long {
        val line = db.budgetLineDao().findById(budgetLineId) ?: return 0L
        return db.budgetLineDao().executedForLine(budgetLineId, line.currencyCode, startInclusive, endExclusive)
    }

    /**
     * Planned minus executed over the year, which goes negative on overspending: planned 120_000
     * with 150_000 executed gives -30_000. An unknown line yields 0, the same figure as a line
     * exactly spent.
     */
    override suspend fun budgetLineRemaining(budgetLineId: Long, year: Int): Long {
        val line = db.budgetLineDao().findById(budgetLineId) ?: return 0L
        val (start, end) = PeriodRanges.yearRange(year)
        return line.plannedMinor - budgetLineExecuted(budgetLineId, start, end)
    }

    /**
     * The first line for that credit and year in the DAO's order; null when the credit has none
     * that year.
     */
    override suspend fun budgetLineForCredit(creditId: Long, year: Int): Long? =
        db.budgetLineDao().listForCredit(creditId).firstOrNull { it.year == year }?.id

    /** One envelope per kind with its posts beneath it, planned over the year; returns the lines written. */
    override suspend fun applyBudgetPlan(
        year: Int,
        plan: BudgetPlan,
        envelopeTitles: Map<BudgetLineKind, String>,
        postTitles: Map<Long, String>,
    ): Int = db.withTransaction {
        // Every line uses the current default currency, and the whole plan, addBudgetLine calls
        // included, is written inside one Room transaction.
        val code = defaultCurrency().isoCode
        val now = System.currentTimeMillis()
        // The year's lines from an earlier run are updated, so applying again adds no duplicate.
        val existing = db.budgetLineDao().listForYear(year, "ALL")
        // Counts each envelope and post, whether updated or added: two envelopes with three and
        // one posts give 6.
        var written = 0
        for (envelope in plan.envelopes) {
            // An envelope reuses the first top-level line of the same kind and currency found for
            // the year.
            val parent = existing.firstOrNull { it.parentId == null && it.kind == envelope.kind.name && it.currencyCode == code }
            // Planned amounts are yearly, the monthly figure times 12; e.g. 25_000 a month is
            // stored as 300_000. A reused envelope keeps its title, and a new one takes its title
            // from envelopeTitles or else the kind name.
            val parentId = parent?.also { db.budgetLineDao().update(it.copy(plannedMinor = envelope.monthlyMinor * 12, updatedAtEpochMs = now)) }?.id
                ?: addBudgetLine(
                    NewBudgetLine(year, envelopeTitles[envelope.kind] ?: envelope.kind.name, null, null, envelope.monthlyMinor * 12, code, kind = envelope.kind),
                ).id
            written++
            for (post in envelope.posts) {
                // A post with a category takes its title from postTitles when present, otherwise
                // its own title.
                val title = post.categoryId?.let { postTitles[it] } ?: post.title
                // A post matches the envelope's line of its category, or of its title.
                val line = existing.firstOrNull {
                    // Posts are matched, with titles compared ignoring case, against the lines
                    // read before the loop, so lines added during this run are not seen; under a
                    // newly created envelope every post is added.
                    it.parentId == parentId && ((post.categoryId != null && it.categoryId == post.categoryId) || it.title.equals(title, ignoreCase = true))
                }
                if (line != null) {
                    db.budgetLineDao().update(line.copy(plannedMinor = post.monthlyMinor * 12, updatedAtEpochMs = now))
                } else {
                    // New posts are children of the envelope, share its kind and leave the group
                    // unset.
                    addBudgetLine(NewBudgetLine(year, title, null, post.categoryId, post.monthlyMinor * 12, code, kind = envelope.kind, parentId = parentId))
                }
                written++
            }
        }
        written
    }

    // ---- commitments, goals, credits ----

    override fun observeCommitments(): Flow<List<RecurringCommitment>> = db.recurringCommitmentDao().observeActive().map { l -> l.map { it.toDomain() } }
    /**
     * The one-shot counterpart of observeCommitments, active rows only.
     */
    override suspend fun commitments(): List<RecurringCommitment> = db.recurringCommitmentDao().listActive().map { it.toDomain() }

    /**
     * Each commitment starts active; the title is trimmed and the other fields are taken as given.
     */
    override suspend fun addCommitment(input: NewCommitment): RecurringCommitment {
        val now = System.currentTimeMillis()
        val entity = RecurringCommitmentEntity(
            title = input.title.trim(), kind = input.kind.name, amountMinor = input.amountMinor, currencyCode = input.currencyCode,
            frequency = input.frequency.name, payoutMonth = input.payoutMonth, active = true, sourceEvdaliaId = input.sourceEvdaliaId,
            dayOfMonth = input.dayOfMonth, accountId = input.accountId, sourceCreditId = input.sourceCreditId, optional = input.optional,
            categoryId = input.categoryId, budgetLineId = input.budgetLineId, createdAtEpochMs = now, updatedAtEpochMs = now,
        )
        return entity.copy(id = db.recurringCommitmentDao().insert(entity)).toDomain()
    }

    /**
     * An unknown id is ignored. The title is stored as given, not trimmed; creation time,
     * sourceEvdaliaId and sourceCreditId are kept from the stored row.
     */
    override suspend fun updateCommitment(commitment: RecurringCommitment) {
        val existing = db.recurringCommitmentDao().byId(commitment.id) ?: return
        db.recurringCommitmentDao().update(
            existing.copy(
                title = commitment.title, kind = commitment.kind.name, amountMinor = commitment.amountMinor,
                currencyCode = commitment.currencyCode, frequency = commitment.frequency.name, payoutMonth = commitment.payoutMonth,
                active = commitment.active, dayOfMonth = commitment.dayOfMonth, accountId = commitment.accountId,
                optional = commitment.optional, categoryId = commitment.categoryId, budgetLineId = commitment.budgetLineId,
                updatedAtEpochMs = System.currentTimeMillis(),
            ),
        )
    }

    /**
     * The row stays in place with active set to false; an unknown id is ignored.
     */
    override suspend fun deactivateCommitment(id: Long) {
        val existing = db.recurringCommitmentDao().byId(id) ?: return
        db.recurringCommitmentDao().update(existing.copy(active = false, updatedAtEpochMs = System.currentTimeMillis()))
    }

    override fun observeLifeGoals(): Flow<List<LifeGoal>> = LifeGoalsMap(db.lifeGoalDao().observeActive())
    override suspend fun lifeGoals(): List<LifeGoal> = db.lifeGoalDao().listActive().map { it.toDomain() }

    /**
     * A goal starts active with nothing saved; a blank why note is stored as null.
     */
    override suspend fun addLifeGoal(input: NewLifeGoal): LifeGoal {
        val now = System.currentTimeMillis()
        val entity = LifeGoalEntity(
            title = input.title.trim(), targetAmountMinor = input.targetAmountMinor, currencyCode = input.currencyCode,
            targetDateEpochMs = input.targetDateEpochMs, savedAmountMinor = 0L, active = true, projectType = input.projectType.name,
            whyNote = input.whyNote?.trim()?.ifEmpty { null }, createdAtEpochMs = now, updatedAtEpochMs = now,
        )
        return entity.copy(id = db.lifeGoalDao().insert(entity)).toDomain()
    }

    override fun observeCredits(): Flow<List<Credit>> = CreditsMappedFlow(db.creditDao().observeAll())
    override fun observeAllInstallments(): Flow<List<CreditInstallment>> = AllInstallmentsFlow(db.creditDao().observeAllInstallments())
    override fun observeInstallmentsDue(startInclusive: Long, endExclusive: Long): Flow<List<CreditInstallment>> =
        InstallmentsDueMap(db.creditDao().observeDueInRange(startInclusive, endExclusive))
    /**
     * Installments of one credit, in the order the DAO returns them.
     */
    override suspend fun creditInstallments(creditId: Long): List<CreditInstallment> = db.creditDao().installmentsFor(creditId).map { it.toDomain() }

    /** Installments due before [NewCredit.paidBeforeEpochMs] are stored as already paid. */
    override suspend fun addCredit(input: NewCredit): Long {
        val now = System.currentTimeMillis()
        val credit = CreditEntity(
            bankName = input.bankName.trim(), principalMinor = input.principalMinor, annualRateBps = input.annualRateBps,
            termMonths = input.termMonths, firstDueEpochMs = input.firstDueEpochMs, currencyCode = input.currencyCode,
            source = input.source.name, createdAtEpochMs = now, receivedMinor = input.receivedMinor,
            effectiveRateBps = input.effectiveRateBps, rateEstimated = input.rateEstimated,
        )
        val paidBefore = input.paidBeforeEpochMs
        // Each schedule line is copied; creditId is 0 on every row as built here, and the rows go
        // to insertCreditWithSchedule together with the credit.
        val schedule = input.schedule.map { line ->
            val paid = paidBefore != null && line.dueEpochMs < paidBefore
            // A paid line records its due date as the payment time and is marked confirmed
            // locally.
            CreditInstallmentEntity(
                creditId = 0L, number = line.number, dueEpochMs = line.dueEpochMs, principalMinor = line.principalMinor,
                interestMinor = line.interestMinor, paymentMinor = line.paymentMinor,
                paidAtEpochMs = if (paid) line.dueEpochMs else null, confirmedLocally = paid,
            )
        }
        // Returns whatever insertCreditWithSchedule returns.
        return db.creditDao().insertCreditWithSchedule(credit, schedule)
    }

    /**
     * Linked commitments are deactivated before the credit row is deleted, both in one
     * transaction, so neither step stands without the other.
     */
    override suspend fun deleteCredit(id: Long) = db.withTransaction {
        db.recurringCommitmentDao().deactivateForCredit(id, System.currentTimeMillis())
        db.creditDao().deleteCredit(id)
    }

    /**
     * Confirming stamps the current time; unconfirming passes null.
     */
    override suspend fun setInstallmentConfirmed(installmentId: Long, confirmed: Boolean) =
        db.creditDao().setConfirmed(installmentId, confirmed, if (confirmed) System.currentTimeMillis() else null)

    // ---- obligations ----

    override fun observeObligationAcks(periodYm: String): Flow<Set<String>> =
        db.obligationAckDao().observePeriod(periodYm).map { l -> l.map { "${it.sourceType}:${it.sourceId}" }.toSet() }

    /**
     * Wraps one source type's acknowledgements in AckPeriodsFlow.
     */
    override fun observeAckPeriods(sourceType: String): Flow<Map<String, Set<String>>> =
        AckPeriodsFlow(db.obligationAckDao().observeBySourceType(sourceType))

    /**
     * Null both when no acknowledgement exists and when it carries no transaction.
     */
    override suspend fun obligationAckTransactionId(periodYm: String, sourceType: String, sourceId: String): Long? =
        db.obligationAckDao().find(periodYm, sourceType, sourceId)?.transactionId

    override suspend fun setObligationAck(periodYm: String, sourceType: String, sourceId: String, acked: Boolean, transactionId: Long?) {
        val dao = db.obligationAckDao()
        // Clearing deletes the row, and the early return yields delete's result.
        if (!acked) return dao.delete(periodYm, sourceType, sourceId)
        val existing = dao.find(periodYm, sourceType, sourceId)
        // Reusing the stored id makes upsert replace that row, so a period keeps one
        // acknowledgement per source. The time is refreshed and transactionId overwritten, even by
        // null: acking with 4 and then with null leaves null.
        dao.upsert(ObligationAckEntity(existing?.id ?: 0, periodYm, sourceType, sourceId, System.currentTimeMillis(), transactionId))
    }

    // ---- catalog and opportunities ----

    override fun observeChargeTemplates(): Flow<List<ChargeTemplate>> = observeChargeTemplatesOn(flow { emit(Unit) })
    override fun observePriorityTemplates(): Flow<List<PriorityTemplate>> = flow { emitPriorityTemplates(this) }
    /**
     * Country codes are upper-cased with Locale.ROOT here and in the other opportunity calls, so
     * lookups match however the caller cased them.
     */
    override fun observeOpportunities(countryCode: String): Flow<List<InvestmentOpportunity>> =
        OpportunityListFlow(db.opportunityCacheDao().observeByCountry(countryCode.uppercase(Locale.ROOT)))

    override suspend fun latestOpportunityFetch(countryCode: String): Long? = db.opportunityCacheDao().latestFetchedAt(countryCode.uppercase(Locale.ROOT))

    /**
     * Clearing and writing share a transaction, so a failed write leaves the old cache for that
     * country in place.
     */
    override suspend fun replaceOpportunityCache(countryCode: String, items: List<InvestmentOpportunity>) = db.withTransaction {
        db.opportunityCacheDao().clearCountry(countryCode.uppercase(Locale.ROOT))
        db.opportunityCacheDao().upsertAll(items.map { it.toEntity() })
    }

    // ---- helpers the flow builders of this package share ----

    internal fun currentMonthRange(): Pair<Long, Long> {
        // Uses the default time zone and locale of the device; Calendar.MONTH is zero-based, hence
        // the + 1, so March gives 3.
        val now = Calendar.getInstance()
        return PeriodRanges.monthRange(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)
    }

    internal fun buildSnapshot(
        monthlyEntities: List<TransactionEntity>,
        transactionCount: Int,
        categories: List<Category>,
        currencies: List<Currency>,
        defaultCurrencyCode: String,
        focus: String?,
    ): DashboardSnapshot {
        // Same fallback order as defaultCurrency, but from the given list and without database
        // access.
        val currency = pickCurrency(currencies, defaultCurrencyCode)
        // The totals cover only rows in that currency that are not transfer legs.
        val rows = monthlyEntities.filter { it.currencyCode == currency.isoCode && it.transferPairId == null }
        val byId = categories.associateBy { it.id }
        // Any row whose category is not INCOME counts as expense, a row whose category is missing
        // from the list included.
        val (income, expense) = sums(rows, byId)
        // recent takes the first RECENT entities in the caller's order before any filtering, so it
        // can show transfers and other currencies, and rows with unknown categories drop out,
        // leaving fewer than 10.
        return DashboardSnapshot(
            defaultCurrency = currency, monthExpenseMinor = expense, monthIncomeMinor = income,
            monthBalanceMinor = income - expense, monthCount = rows.size,
            totalsByCategory = expenseTotals(rows, byId).sortedWith(SnapshotCategoryAmountComparator()),
            recent = toRows(monthlyEntities.take(RECENT), categories, currencies, currency),
            focus = focus, hasAnyTransaction = transactionCount > 0,
        )
    }

    internal fun buildAnnual(
        year: Int,
        yearEntities: List<TransactionEntity>,
        transactionCount: Int,
        categories: List<Category>,
        currencies: List<Currency>,
        defaultCurrencyCode: String,
        focus: String?,
        selectedMonth: Int?,
    ): AnnualDashboard {
        val currency = pickCurrency(currencies, defaultCurrencyCode)
        val byId = categories.associateBy { it.id }
        // own drops transfer legs; rows further keeps only the chosen currency for the yearly and
        // monthly figures.
        val own = yearEntities.filter { it.transferPairId == null }
        val rows = own.filter { it.currencyCode == currency.isoCode }
        val (income, expense) = sums(rows, byId)
        // Months come from monthOf, 1 to 12 in the device's time zone.
        val months = rows.groupBy { monthOf(it.occurredAtEpochMs) }
        // All twelve months appear, with zero income and expense for a month without rows.
        val series = (1..12).map { m -> sums(months[m].orEmpty(), byId).let { (i, e) -> MonthBucket(m, i, e) } }
        // A null selectedMonth gives an empty month, so all month totals are 0.
        val monthRows = selectedMonth?.let { months[it].orEmpty() }.orEmpty()
        val (monthIncome, monthExpense) = sums(monthRows, byId)
        // Per-currency totals use own rows in every currency; a code without a Currency in the
        // list is left out.
        val currencyTotals = own.groupBy { it.currencyCode }.mapNotNull { (code, list) ->
            val cur = currencies.firstOrNull { it.isoCode == code } ?: return@mapNotNull null
            sums(list, byId).let { (i, e) -> CurrencyLedgerTotal(cur, i, e) }
        }.sortedWith(CurrencyLedgerIsoCodeComparator())
        return AnnualDashboard(
            year = year, defaultCurrency = currency, ytdIncomeMinor = income, ytdExpenseMinor = expense,
            ytdBalanceMinor = income - expense, ytdCount = rows.size, monthSeries = series,
            totalsByCategory = expenseTotals(rows, byId).sortedWith(AnnualCategoryAmountComparator()),
            recent = toRows(yearEntities.take(RECENT), categories, currencies, currency), focus = focus,
            hasAnyTransaction = transactionCount > 0, selectedMonth = selectedMonth, monthIncomeMinor = monthIncome,
            monthExpenseMinor = monthExpense, monthBalanceMinor = monthIncome - monthExpense,
            monthTotalsByCategory = expenseTotals(monthRows, byId).sortedWith(AnnualCategoryAmountComparator2()),
            currencyTotals = currencyTotals,
        )
    }

    private fun sums(rows: List<TransactionEntity>, byId: Map<Long, Category>): Pair<Long, Long> {
        // Income means the category resolves to INCOME and everything else goes to expense: rows
        // of 300 (INCOME), 120 (EXPENSE) and 50 (unknown category) give 300 to 170.
        val (inc, exp) = rows.partition { byId[it.categoryId]?.kind == CategoryKind.INCOME }
        return inc.sumOf { it.amountMinor } to exp.sumOf { it.amountMinor }
    }

    /**
     * Unlike sums, only rows whose category resolves to EXPENSE are counted, so the category
     * totals can add up to less than the expense figure.
     */
    private fun expenseTotals(rows: List<TransactionEntity>, byId: Map<Long, Category>): List<CategoryTotal> =
        rows.mapNotNull { r -> byId[r.categoryId]?.takeIf { it.kind == CategoryKind.EXPENSE }?.let { it to r.amountMinor } }
            .groupBy({ it.first }, { it.second }).map { (c, amounts) -> CategoryTotal(c, amounts.sum()) }

    private fun pickCurrency(currencies: List<Currency>, code: String): Currency =
        currencies.firstOrNull { it.isoCode == code } ?: currencies.firstOrNull { it.isoCode == "XAF" }
            ?: Currency("XAF", 950, "Franc CFA", "FCFA", 0)

    /**
     * Rows whose category is missing from the list are dropped, and a currency missing from the
     * list becomes fallback.
     */
    private fun toRows(entities: List<TransactionEntity>, categories: List<Category>, currencies: List<Currency>, fallback: Currency): List<TransactionRow> {
        val byId = categories.associateBy { it.id }
        return entities.mapNotNull { e ->
            val cat = byId[e.categoryId] ?: return@mapNotNull null
            TransactionRow(e.toDomain(), cat, currencies.firstOrNull { it.isoCode == e.currencyCode } ?: fallback)
        }
    }

    /**
     * Resolves against all categories and currencies, not only active ones, with defaultCurrency
     * as the fallback.
     */
    private suspend fun toRows(entities: List<TransactionEntity>): List<TransactionRow> {
        val currencies = db.currencyDao().all().map { it.toDomain() }
        return toRows(entities, db.categoryDao().all().toCategories(), currencies, defaultCurrency())
    }

    /**
     * A fresh Calendar in the default time zone; the zero-based month is shifted to 1 to 12.
     */
    private fun monthOf(epochMs: Long): Int = Calendar.getInstance().apply { timeInMillis = epochMs }.get(Calendar.MONTH) + 1

    private fun todayKey(): String = LocalDate.now(ZoneId.systemDefault()).toString()

    /** ALL is a view, never a row's scope: such rows go to the household. */
    private fun storedScope(scope: LedgerScope) = if (scope == LedgerScope.ALL) LedgerScope.HOUSEHOLD else scope

    private companion object {
        /**
         * One day in milliseconds, the width of the commitment day window.
         */
        const val DAY_MS = 86_400_000L
        /**
         * How many entities the recent lists of both dashboards are taken from.
         */
        const val RECENT = 10
    }
}
