/*
 * Drives the dashboard screen from a selection of year, optional month and ledger scope. Each
 * selection change restarts a flow built by DashboardSelectionFlow, which is given this instance.
 * That flow's state is merged with four transient UI flows, the credit portfolio and the identity
 * profile into one uiState, and those last fields override whatever the selection flow put in
 * them. Startup housekeeping runs once in init. User actions either set the state flows directly
 * or launch coroutines that call the acknowledge use case, the repository or the catalog manager.
 * The payment and uncheck actions read periodYm from uiState.value, so they rely on uiState
 * already holding loaded state.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.data.identity.IdentityAccountService
import com.talrara.gestionfinancesperso.domain.model.AnnualDashboard
import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.CatalogSyncPlan
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CreditInstallment
import com.talrara.gestionfinancesperso.domain.model.CreditPortfolio
import com.talrara.gestionfinancesperso.domain.model.EntrySource
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.LifeGoal
import com.talrara.gestionfinancesperso.domain.model.MonthObligation
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import com.talrara.gestionfinancesperso.domain.model.TransactionRow
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewTransaction
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository
import com.talrara.gestionfinancesperso.domain.usecase.AcknowledgeObligationWithPaymentUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildAnnualCoachUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildInsightsUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildMonthObligationsUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildTierSpendChartUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ComputeRemainingToLiveUseCase
import com.talrara.gestionfinancesperso.domain.usecase.EnsureCreditBudgetLinesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.LoadBudgetExecutionUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ObserveCreditPortfolioUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ObserveDashboardUseCase
import com.talrara.gestionfinancesperso.domain.usecase.RepairYearLikeCommitmentAmountsUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SafetyCushionUseCase
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import java.util.Calendar
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Dependencies and state flows marked internal are reachable by DashboardSelectionFlow, which
 * receives this view model when each selection flow starts.
 */
@HiltViewModel
class DashboardViewModel @Inject constructor(
    internal val observeDashboard: ObserveDashboardUseCase,
    internal val buildInsights: BuildInsightsUseCase,
    internal val buildObligations: BuildMonthObligationsUseCase,
    internal val buildCoach: BuildAnnualCoachUseCase,
    internal val buildTierSpend: BuildTierSpendChartUseCase,
    internal val loadBudget: LoadBudgetExecutionUseCase,
    internal val computeRemaining: ComputeRemainingToLiveUseCase,
    internal val safetyCushion: SafetyCushionUseCase,
    private val acknowledgeWithPayment: AcknowledgeObligationWithPaymentUseCase,
    private val repairYearAmounts: RepairYearLikeCommitmentAmountsUseCase,
    private val observeCreditPortfolio: ObserveCreditPortfolioUseCase,
    private val ensureCreditLines: EnsureCreditBudgetLinesUseCase,
    private val catalogManager: CatalogManager,
    internal val repository: FinanceRepository,
    internal val evdalia: EvdaliaRepository,
    internal val identity: IdentityAccountService,
) : ViewModel() {

    /**
     * Starts on the current year with no month chosen and the ALL scope; a null month means code
     * that needs a month falls back to defaultFocusMonth.
     */
    private val selection = MutableStateFlow(
        Selection(Calendar.getInstance().get(Calendar.YEAR), null, LedgerScope.ALL)
    )
    /**
     * A non-null value is the obligation whose payment sheet is open; it is set when an obligation
     * is checked and cleared by dismissPaySheet or after a payment is recorded.
     */
    internal val pendingPay = MutableStateFlow<MonthObligation?>(null)
    /**
     * Set together with obligationDetailTx by openObligationDetail and cleared together by
     * dismissObligationDetail.
     */
    internal val obligationDetail = MutableStateFlow<MonthObligation?>(null)
    internal val obligationDetailTx = MutableStateFlow<List<TransactionRow>>(emptyList())
    /**
     * Holds an obligation the user unchecked until confirmUncheck or dismissUncheck resolves it;
     * nothing is cleared before confirmation.
     */
    private val uncheckCandidate = MutableStateFlow<MonthObligation?>(null)
    private val message = MutableStateFlow<DashboardMessage?>(null)
    /**
     * Holds only a non-empty plan from the startup dry run, or null once it has been applied or
     * postponed.
     */
    private val catalogPlan = MutableStateFlow<CatalogSyncPlan?>(null)
    /**
     * Guards applyCatalog against starting a second apply while one is running.
     */
    private val catalogApplying = MutableStateFlow(false)

    /**
     * The first two calls are not wrapped in runCatching, so if either throws, the repair steps
     * and the catalog dry run that follow do not run.
     */
    init {
        // Startup housekeeping: the migration/repair steps and the catalog dry run are best-effort.
        viewModelScope.launch {
            repository.ensureAnonymousStartedAt()
            identity.maybePurgeAnonymousIdentity()
            runCatching { repository.migrateBusinessLedgerScope() }
            runCatching { repairYearAmounts() }
            runCatching { ensureCreditLines(Calendar.getInstance().get(Calendar.YEAR)) }
            val plan = runCatching { catalogManager.dryRun() }.getOrNull()
            // An empty plan is stored as null so there is nothing to offer the user.
            catalogPlan.value = if (plan != null && !plan.isEmpty) plan else null
        }
    }

    /**
     * flatMapLatest cancels the flow of the previous selection, so switching year mid-load never
     * lets stale results for the old year reach the screen.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val dashboardState: Flow<DashboardUiState> = selection.flatMapLatest { sel ->
        flow { DashboardSelectionFlow(this@DashboardViewModel)(this, sel) }
    }

    private val creditPortfolio: Flow<CreditPortfolio> = observeCreditPortfolio()

    /**
     * Each source is a MutableStateFlow and always holds a value, so this combine emits at once
     * and again on any change.
     */
    private val transient: Flow<Transient> = combine(
        uncheckCandidate,
        message,
        catalogPlan,
        catalogApplying,
    ) { uncheck, msg, plan, applying ->
        Transient(uncheck, msg, plan, applying)
    }

    /**
     * Until all four sources have emitted, the initial empty DashboardUiState is exposed.
     * WhileSubscribed(5_000) keeps the upstream running for five seconds after the last collector
     * leaves, so a quick resubscribe such as a screen rotation does not restart the selection
     * flow.
     */
    val uiState: StateFlow<DashboardUiState> = combine(
        dashboardState,
        transient,
        creditPortfolio,
        identity.profile,
    ) { state, transientState, portfolio, profile ->
        state.copy(
            uncheckCandidate = transientState.uncheck,
            message = transientState.message,
            catalogPlan = transientState.plan,
            catalogApplying = transientState.applying,
            creditPortfolio = portfolio,
            profile = profile,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DashboardUiState())

    /** Current month for the current year, December for past years, January for future ones. */
    internal fun defaultFocusMonth(year: Int): Int {
        val now = Calendar.getInstance()
        if (year == now.get(Calendar.YEAR)) {
            // Calendar.MONTH is zero-based, so in March it returns 2 and this returns 3.
            return now.get(Calendar.MONTH) + 1
        }
        if (year < now.get(Calendar.YEAR)) {
            return 12
        }
        return 1
    }

    /**
     * Year changes keep the chosen month and scope; each update emits a new Selection and restarts
     * the dashboard flow.
     */
    fun prevYear() {
        selection.update { it.copy(year = it.year - 1) }
    }

    fun nextYear() {
        selection.update { it.copy(year = it.year + 1) }
    }

    fun selectMonth(month: Int?) {
        selection.update { it.copy(month = month) }
    }

    fun setScope(scope: LedgerScope) {
        selection.update { it.copy(scope = scope) }
    }

    /**
     * Unchecking only asks for confirmation, while checking opens the payment sheet; neither
     * changes stored data here.
     */
    fun onObligationChecked(item: MonthObligation, checked: Boolean) {
        if (!checked) {
            uncheckCandidate.value = item
            return
        }
        pendingPay.value = item
    }

    fun confirmUncheck() {
        val item = uncheckCandidate.value ?: return
        // Cleared before the launch so the confirmation closes at once; the clear itself runs
        // asynchronously against the period shown at launch time.
        uncheckCandidate.value = null
        viewModelScope.launch {
            acknowledgeWithPayment.clearAck(uiState.value.periodYm, item)
            message.value = DashboardMessage(DashboardMessage.Kind.UNCHECKED, item)
        }
    }

    fun dismissUncheck() {
        uncheckCandidate.value = null
    }

    fun undoLastPayment() {
        val msg = message.value ?: return
        // A message without an obligation is left in place. An UNCHECKED message is only
        // dismissed, because only a PAID acknowledgement is reversed.
        val item = msg.obligation ?: return
        message.value = null
        if (msg.kind == DashboardMessage.Kind.PAID) {
            viewModelScope.launch {
                acknowledgeWithPayment.clearAck(uiState.value.periodYm, item)
            }
        }
    }

    fun applyCatalog() {
        val plan = catalogPlan.value
        if (plan == null || catalogApplying.value) return
        viewModelScope.launch {
            catalogApplying.value = true
            // Failures are swallowed, and the flag and plan are reset either way, so a failed
            // apply is not offered again until the next dry run at view model creation.
            runCatching { catalogManager.apply(plan) }
            catalogApplying.value = false
            catalogPlan.value = null
        }
    }

    fun postponeCatalog() {
        // Only hides the plan for this instance; a new view model runs the dry run again in init.
        catalogPlan.value = null
    }

    fun consumeMessage() {
        message.value = null
    }

    fun openObligationDetail(item: MonthObligation) {
        // Only category-sourced obligations with a category id open the detail; every other
        // obligation is ignored.
        if (item.sourceType == "category" && item.categoryId != null) {
            viewModelScope.launch {
                obligationDetail.value = item
                // With no month selected, the detail covers the default focus month; for a past
                // year that is December.
                val month = selection.value.month ?: defaultFocusMonth(selection.value.year)
                val (from, to) = PeriodRanges.monthRange(selection.value.year, month)
                // The detail is shown before this query returns, so its transaction list stays as
                // it was (empty after a dismiss) until the repository answers.
                obligationDetailTx.value = repository.listTransactionsForCategory(item.categoryId, from, to)
            }
        }
    }

    fun dismissObligationDetail() {
        obligationDetail.value = null
        obligationDetailTx.value = emptyList()
    }

    fun dismissPaySheet() {
        pendingPay.value = null
    }

    fun confirmObligationPayment(draft: ObligationPayDraft) {
        val item = pendingPay.value ?: return
        // Returns silently while the annual dashboard or its default currency is not yet loaded,
        // leaving the sheet open.
        val currency = uiState.value.annual?.defaultCurrency?.isoCode ?: return
        viewModelScope.launch {
            val year = selection.value.year
            // Credit obligations without an explicit budget line fall back to the credit's line for the year.
            val budgetLineId = item.budgetLineId
                ?: item.creditId?.let { creditId -> repository.budgetLineForCredit(creditId, year) }
            acknowledgeWithPayment.acknowledge(
                uiState.value.periodYm,
                item,
                NewTransaction(
                    draft.amountMinor,
                    currency,
                    draft.categoryId,
                    draft.note,
                    draft.occurredAtEpochMs,
                    EntrySource.MANUAL,
                    draft.ledgerScope,
                    budgetLineId = budgetLineId,
                    commitmentId = item.commitmentId,
                ),
            )
            // Reached only if acknowledge returns normally; if it throws, the sheet stays open and
            // no PAID message appears, which also leaves undoLastPayment with nothing to undo.
            pendingPay.value = null
            message.value = DashboardMessage(DashboardMessage.Kind.PAID, item, true)
        }
    }

    /**
     * Groups the annual figures with the commitments, goals, credit installments and
     * acknowledgement keys that are loaded alongside them.
     */
    internal data class Core(
        val annual: AnnualDashboard,
        val commitments: List<RecurringCommitment>,
        val goals: List<LifeGoal>,
        val installments: List<CreditInstallment>,
        val acks: Set<String>,
    )

    /**
     * Combines Core with the days-left count, categories, sheet snapshot and budget lines.
     */
    internal data class DashboardBundle(
        val core: Core,
        val daysLeft: Int?,
        val categories: List<Category>,
        val sheet: Sheets,
        val budgetLines: List<BudgetLine>,
    )

    internal data class Selection(
        val year: Int,
        val month: Int?,
        val scope: LedgerScope,
    )

    /**
     * Snapshot of sheet-related state: the pending payment, the open detail with its transactions,
     * and the groups.
     */
    internal data class Sheets(
        val pay: MonthObligation?,
        val detail: MonthObligation?,
        val detailTx: List<TransactionRow>,
        val groups: List<EvdaliaGroup>,
    )

    /**
     * Bundles the four transient flows so that uiState's combine takes them as a single source.
     */
    internal data class Transient(
        val uncheck: MonthObligation?,
        val message: DashboardMessage?,
        val plan: CatalogSyncPlan?,
        val applying: Boolean,
    )
}
