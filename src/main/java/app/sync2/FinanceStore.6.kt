package app.sync2

import app.catalog.CatalogManager
import app.core.toDomain
import app.finance.BudgetLine
import app.finance.Commitment
import app.finance.CommitmentType
import app.finance.ExpectedIncome
import app.finance.LedgerScope
import app.finance.LifeGoal
import app.finance.NewExpectedIncome
import app.flow.PreferencesRepository
import app.fx.FxRatesApi
import app.model.NewBudgetLine
import app.model.NewCommitment
import app.model.NewCredit
import app.model.NewLifeGoal
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.ExpectedIncomeEntity
import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex

/**
 * Finance data over the local database. Every read and write first waits for
 * [ensureInitialized]; the observed streams only start querying once it has completed.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class FinanceStore(
    private val database: AppDatabase,
    private val preferences: PreferencesRepository,
    private val catalogManager: CatalogManager,
    private val fxRatesApi: FxRatesApi,
) {
    var initialized: Boolean = false

    private val mutex = Mutex()

    /** The transaction recorded against an acknowledged obligation, or null when it was never acknowledged. */
    suspend fun getObligationAckTransactionId(obligationType: String, obligationId: String, periodYm: String): Long? {
        ensureInitialized()
        return database.obligationAckDao().find(obligationType, obligationId, periodYm)?.transactionId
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
}
