/*
 * Declares the data boundary for a personal finance ledger: currencies, categories, accounts,
 * transactions, budget lines, commitments, credits, life goals, onboarding and identity settings.
 * Values that callers watch over time come back as Flow from the observe functions. One-off reads
 * and writes are suspend functions. Many queries are narrowed by a year, a LedgerScope, or a
 * half-open time range given as startInclusive and endExclusive. Amounts appear as Long values,
 * with minor-unit counts passed separately where currencies are converted.
 */
package com.talrara.gestionfinancesperso.domain.repository

import com.talrara.gestionfinancesperso.domain.model.AnnualDashboard
import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.BudgetPlan
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import com.talrara.gestionfinancesperso.domain.model.ChargeTemplate
import com.talrara.gestionfinancesperso.domain.model.Country
import com.talrara.gestionfinancesperso.domain.model.Credit
import com.talrara.gestionfinancesperso.domain.model.CreditInstallment
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.DashboardSnapshot
import com.talrara.gestionfinancesperso.domain.model.InvestmentOpportunity
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.LifeGoal
import com.talrara.gestionfinancesperso.domain.model.MoneyAccount
import com.talrara.gestionfinancesperso.domain.model.MoneyTransaction
import com.talrara.gestionfinancesperso.domain.model.PriorityTemplate
import com.talrara.gestionfinancesperso.domain.model.ProjectType
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import com.talrara.gestionfinancesperso.domain.model.TransactionRow
import com.talrara.gestionfinancesperso.domain.usecase.LabelHintCandidate

import kotlinx.coroutines.flow.Flow

interface FinanceRepository {
    fun observeCurrencies(): Flow<List<Currency>>
    fun observeCategories(): Flow<List<Category>>
    fun observeCategoryGroups(): Flow<List<CategoryGroup>>
    fun observeCountries(): Flow<List<Country>>
    fun observeDefaultCurrencyCode(): Flow<String?>
    /**
     * Scope defaults to LedgerScope.ALL here and in the other year and month queries, while
     * observeBudgetLines defaults to LedgerScope.HOUSEHOLD instead.
     */
    fun observeTransactions(year: Int, scope: LedgerScope = LedgerScope.ALL): Flow<List<TransactionRow>>
    /**
     * selectedMonth defaults to null, so a caller that omits it requests the dashboard with no
     * month selected.
     */
    fun observeAnnualDashboard(year: Int, scope: LedgerScope = LedgerScope.ALL, selectedMonth: Int? = null): Flow<AnnualDashboard>
    fun observeDashboard(): Flow<DashboardSnapshot>
    suspend fun defaultCurrency(): Currency
    suspend fun setDefaultCurrency(isoCode: String)
    suspend fun categories(): List<Category>
    /**
     * One call covers a whole batch, moving every listed transaction id onto the same budget line
     * id.
     */
    suspend fun assignTransactionsToBudgetLine(transactionIds: List<Long>, budgetLineId: Long)
    suspend fun setInstallmentConfirmed(installmentId: Long, confirmed: Boolean)
    suspend fun topLabelHints(limit: Int = 40): List<LabelHintCandidate>
    suspend fun setCountryCode(code: String)
    /**
     * The base currency code defaults to "USD" when the caller gives none, and the call reports a
     * Boolean outcome.
     */
    suspend fun ensureFxRatesForToday(baseCode: String = "USD"): Boolean
    /**
     * Callers must supply the minor-unit count of each currency alongside its code, for example 2
     * for a currency whose amounts are kept in hundredths.
     */
    suspend fun convertMinor(amountMinor: Long, fromCode: String, toCode: String, fromMinorUnits: Int, toMinorUnits: Int): Long
    /**
     * The result is nullable, so callers must handle a note for which no category id comes back.
     */
    suspend fun hintCategoryId(note: String): Long?
    suspend fun rememberLabelHint(note: String, categoryId: Long)
    suspend fun deleteCredit(id: Long)
    /**
     * Returns the resulting MoneyTransaction rather than Unit, so callers can work with the
     * updated record directly.
     */
    suspend fun updateTransaction(input: UpdateTransaction): MoneyTransaction
    suspend fun clearAnonymousIdentity()
    suspend fun getTransaction(id: Long): MoneyTransaction?
    suspend fun deleteTransaction(id: Long)
    suspend fun addMoneyAccount(input: NewMoneyAccount): MoneyAccount
    /** Creates one money account in the default currency when no active account exists. */
    suspend fun ensureDefaultAccount()
    /**
     * A single transfer yields two MoneyTransaction values, returned together as a Pair.
     */
    suspend fun transferBetweenAccounts(input: AccountTransfer): Pair<MoneyTransaction, MoneyTransaction>
    suspend fun accountBalance(accountId: Long): Long
    /**
     * The day is identified by an epoch timestamp in milliseconds, and the count comes back as an
     * Int.
     */
    suspend fun countCommitmentOnDay(commitmentId: Long, dayEpochMs: Long): Int
    suspend fun updateCommitment(commitment: RecurringCommitment)
    suspend fun countryByIso2(iso2: String): Country?
    suspend fun ensureAnonymousStartedAt()
    /**
     * Only currencyCode, focus and householdNote are required. Every project argument and
     * popoteMode default to null, so callers may leave them out.
     */
    suspend fun completeOnboarding(
        currencyCode: String,
        focus: String,
        householdNote: String,
        projectType: ProjectType? = null,
        projectWhy: String? = null,
        projectTitle: String? = null,
        projectTargetMinor: Long? = null,
        popoteMode: String? = null,
    )
    /**
     * Ranges here are half-open: a time equal to startInclusive falls inside the range, and a time
     * equal to endExclusive does not.
     */
    suspend fun listTransactionsForCategory(categoryId: Long, startInclusive: Long, endExclusive: Long): List<TransactionRow>
    suspend fun addBudgetLine(input: NewBudgetLine): BudgetLine
    suspend fun addCommitment(input: NewCommitment): RecurringCommitment
    suspend fun addCredit(input: NewCredit): Long
    suspend fun addLifeGoal(input: NewLifeGoal): LifeGoal
    suspend fun addSplitTransaction(input: NewSplitTransaction): List<MoneyTransaction>
    suspend fun addTransaction(input: NewTransaction): MoneyTransaction
    suspend fun addUserCategory(input: NewUserCategory): Category
    /**
     * The two title maps are keyed differently, envelopeTitles by BudgetLineKind and postTitles by
     * Long ids. The call returns an Int count.
     */
    suspend fun applyBudgetPlan(
        year: Int,
        plan: BudgetPlan,
        envelopeTitles: Map<BudgetLineKind, String>,
        postTitles: Map<Long, String>,
    ): Int
    /**
     * Takes an explicit half-open range, whereas budgetLineRemaining works over a whole year given
     * as an Int.
     */
    suspend fun budgetLineExecuted(budgetLineId: Long, startInclusive: Long, endExclusive: Long): Long
    suspend fun budgetLineForCredit(creditId: Long, year: Int): Long?
    suspend fun budgetLineRemaining(budgetLineId: Long, year: Int): Long
    suspend fun commitments(): List<RecurringCommitment>
    suspend fun countLinkedTransactions(budgetLineIds: List<Long>, year: Int): Int
    suspend fun creditInstallments(creditId: Long): List<CreditInstallment>
    /**
     * Returns a DeactivateBudgetResult rather than Unit, so callers must inspect the outcome
     * instead of assuming success.
     */
    suspend fun deactivateBudgetLine(id: Long): DeactivateBudgetResult
    suspend fun deactivateCommitment(id: Long)
    suspend fun foodFloorCategoryCode(): String?
    suspend fun latestOpportunityFetch(countryCode: String): Long?
    suspend fun lifeGoals(): List<LifeGoal>
    suspend fun listOrphanExpenses(year: Int): List<MoneyTransaction>
    suspend fun listTransactionRowsForBudgetLines(budgetLineIds: List<Long>, startInclusive: Long, endExclusive: Long): List<TransactionRow>
    suspend fun listTransactionsForBudgetLine(budgetLineId: Long, year: Int): List<MoneyTransaction>
    suspend fun migrateBusinessLedgerScope(): Int
    suspend fun monthIncomeExpense(year: Int, month: Int, scope: LedgerScope = LedgerScope.ALL): Pair<Long, Long>
    /**
     * Keyed by the same periodYm, sourceType and sourceId triple that setObligationAck takes. The
     * result is null when no transaction id is returned.
     */
    suspend fun obligationAckTransactionId(periodYm: String, sourceType: String, sourceId: String): Long?
    fun observeAccountLinked(): Flow<Boolean>
    /**
     * The result maps each String key to a set of Strings for the given sourceType.
     */
    fun observeAckPeriods(sourceType: String): Flow<Map<String, Set<String>>>
    fun observeAllInstallments(): Flow<List<CreditInstallment>>
    fun observeAnonymousStartedAt(): Flow<Long?>
    fun observeBudgetLines(year: Int, scope: LedgerScope = LedgerScope.HOUSEHOLD): Flow<List<BudgetLine>>
    fun observeChargeTemplates(): Flow<List<ChargeTemplate>>
    fun observeCommitments(): Flow<List<RecurringCommitment>>
    fun observeCountryCode(): Flow<String?>
    fun observeCredits(): Flow<List<Credit>>
    /**
     * Uses the same half-open convention, so an installment exactly at endExclusive is left out.
     */
    fun observeInstallmentsDue(startInclusive: Long, endExclusive: Long): Flow<List<CreditInstallment>>
    fun observeLastBudgetAdjustMonth(): Flow<String?>
    fun observeLicenseActiveUntil(): Flow<Long?>
    fun observeLifeGoals(): Flow<List<LifeGoal>>
    fun observeMoneyAccounts(): Flow<List<MoneyAccount>>
    fun observeObligationAcks(periodYm: String): Flow<Set<String>>
    fun observeOnboardingDone(): Flow<Boolean>
    fun observeOpportunities(countryCode: String): Flow<List<InvestmentOpportunity>>
    fun observePriorityTemplates(): Flow<List<PriorityTemplate>>
    fun observeSponsorCode(): Flow<String?>
    fun observeTransactionsByNote(fragment: String): Flow<List<MoneyTransaction>>
    fun observeUserCode(): Flow<String?>
    fun observeYearRows(year: Int, scope: LedgerScope = LedgerScope.ALL): Flow<List<TransactionRow>>
    suspend fun replaceOpportunityCache(countryCode: String, items: List<InvestmentOpportunity>)
    /**
     * Takes the groupId of an existing split plus the new legs, and returns the resulting list of
     * transactions.
     */
    suspend fun replaceSplitTransaction(groupId: String, input: NewSplitTransaction): List<MoneyTransaction>
    suspend fun setAccountLinked(linked: Boolean)
    suspend fun setLastBudgetAdjustMonth(yearMonth: String)
    suspend fun setLicenseActiveUntil(epochMs: Long?)
    /**
     * transactionId defaults to null, so an acknowledgement can be recorded without linking a
     * transaction. Passing acked as false uses the same key triple.
     */
    suspend fun setObligationAck(
        periodYm: String,
        sourceType: String,
        sourceId: String,
        acked: Boolean,
        transactionId: Long? = null,
    )
    suspend fun setSponsorCode(code: String)
    suspend fun setUserCode(code: String)
    suspend fun splitLegs(groupId: String): List<MoneyTransaction>
    suspend fun updateBudgetLine(input: UpdateBudgetLine): BudgetLine
    /**
     * This is the whole-year counterpart of monthIncomeExpense, with the same default scope and
     * the same Pair of Longs.
     */
    suspend fun yearIncomeExpense(year: Int, scope: LedgerScope = LedgerScope.ALL): Pair<Long, Long>
}
