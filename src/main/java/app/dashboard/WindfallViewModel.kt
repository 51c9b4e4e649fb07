/*
 * Builds the dashboard's state from a few driving flows: `selection` picks the year, month and
 * scope for both the monthly snapshot in `uiState` and the `entries` list, and `flatMapLatest`
 * switches each to the new selection. `windfall` recomputes its advice whenever the pending
 * windfall ids, the dismissed ids, the currency or the access state change. The commitment repair
 * is launched once when the ViewModel is created, and nothing else waits for it. Each shared flow
 * keeps its upstream running for five seconds after its last collector leaves, so a brief gap in
 * collection does not restart it.
 */
package app.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.access.AccessService
import app.auth.AccountManager
import app.budget3.BudgetCalculator
import app.budget3.BudgetMath
import app.budget3.BudgetSyncer
import app.budget3.CommitmentYearRepair
import app.budget3.DreamContextLoader
import app.budget3.GoalPlanner
import app.budget3.GoalProjection
import app.budget3.LedgerService
import app.budget3.WindfallDetector
import app.budget3.WindfallSplitter
import catalog.CatalogRepository
import app.clock.WallTicker
import app.cycle.CycleCalendar
import app.finance.Access
import app.finance.GoalStatus
import app.finance.LedgerScope
import app.finance.WindfallAdvice
import app.finance.WindfallOption
import app.prefs.Preferences
import app.settings.RegionSettings
import app.settings.SettingsStore
import app.snapshot.MonthSnapshot
import app.subscription.SubscriptionManager
import app.sync2.FinanceStore
import app.sync2.EvdaliaRepository
import app.text.StringResolver
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Dashboard UI using the shared monthly snapshot, plus the pending windfall advice. */
@OptIn(ExperimentalCoroutinesApi::class)
class WindfallViewModel(
    val budgetCalculator: BudgetCalculator,
    val preferences: Preferences,
    val ledgerService: LedgerService,
    val wallTicker: WallTicker,
    val budgetMath: BudgetMath,
    val incomeSyncer: BudgetSyncer,
    val envelopeMath: BudgetMath,
    val monthSnapshot: MonthSnapshot,
    val goalPlanner: GoalPlanner,
    val expenseSyncer: BudgetSyncer,
    val commitmentRepair: CommitmentYearRepair,
    settingsStore: SettingsStore,
    val goalSyncer: BudgetSyncer,
    val catalogManager: CatalogRepository,
    val repository: FinanceStore,
    val evdalia: EvdaliaRepository,
    val identity: AccountManager,
    val regionSettings: RegionSettings,
    val dreamContextLoader: DreamContextLoader,
    val windfallDetector: WindfallDetector,
    val windfallSplitter: WindfallSplitter,
    accessService: AccessService,
    val licenseGateway: SubscriptionManager,
    val commitmentSyncer: BudgetSyncer,
    val annualCalculator: BudgetCalculator,
    val strings: StringResolver,
) : ViewModel() {

    /**
     * Starts from a default `Access()` until the service emits a value.
     */
    val access: StateFlow<Access> = accessService.access
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), Access())

    /**
     * Adding an id here hides that windfall from the candidates and recomputes `windfall`, but its
     * pending flag stays set in the store.
     */
    val dismissedWindfalls = MutableStateFlow<Set<Long>>(emptySet())

    /**
     * The currency and access values are ignored here and only trigger a reload, because
     * `loadWindfall` reads the currency itself. `mapLatest` cancels an unfinished load as soon as
     * a newer emission arrives.
     */
    val windfall: StateFlow<WindfallUi?> = combine(
        repository.database.pendingWindfalls.map { it.toSet() },
        dismissedWindfalls,
        repository.currencyFlow(),
        accessService.access,
    ) { pending, dismissed, _, _ -> pending to dismissed }
        .mapLatest { (pending, dismissed) -> loadWindfall(pending, dismissed) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * A null month means `defaultMonth` picks the month for the selected year.
     */
    val selection = MutableStateFlow(Selection(Calendar.getInstance().get(Calendar.YEAR), null, LedgerScope.ALL))

    val focusedEnvelopeId = MutableStateFlow<Long?>(null)

    val focusedLineId = MutableStateFlow<Long?>(null)

    val envelopeProgress = MutableStateFlow<List<EnvelopeProgressUi>>(emptyList())

    val message = MutableStateFlow<DashboardMessage?>(null)

    val errorText = MutableStateFlow<String?>(null)

    val editingId = MutableStateFlow<Long?>(null)

    val isBusy = MutableStateFlow(false)

    /**
     * This runs concurrently with the flows below, so the first snapshots may be built before the
     * repair finishes.
     */
    init {
        viewModelScope.launch {
            commitmentRepair.run()
        }
    }

    /**
     * The four overlay flows are merged into one value first, so the outer `combine` takes four
     * inputs.
     */
    val uiState: StateFlow<DashboardUiState> = combine(
        selection.flatMapLatest { monthSnapshot.observe(it.year, it.month ?: defaultMonth(it.year), it.scope) },
        combine(message, errorText, editingId, isBusy) { message, error, editing, busy ->
            DashboardOverlays(message, error, editing, busy)
        },
        settingsStore.changes(),
        identity.account,
    ) { month, overlays, settings, account ->
        DashboardUiState.from(month, overlays, settings, account)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DashboardUiState())

    val pendingDeleteId = MutableStateFlow<Long?>(null)

    val shareText = MutableStateFlow<String?>(null)

    /**
     * Follows the same selection and default-month rule as `uiState`, so the entries list matches
     * the snapshot shown.
     */
    val entries: StateFlow<EntriesUi> = selection
        .flatMapLatest { repository.entries(it.year, it.month ?: defaultMonth(it.year), it.scope) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), EntriesUi(null, emptyList(), null, null))

    /**
     * Returns null when nothing is pending, when no candidate remains, when the category is
     * unknown, when the detector rejects the income or when there is no goal to project.
     */
    private suspend fun loadWindfall(pendingIds: Set<Long>, dismissedIds: Set<Long>): WindfallUi? {
        if (pendingIds.isEmpty()) return null
        val currency = repository.currency()
        // An id whose transaction lookup returns null is dropped from `incomes` and becomes stale.
        val incomes = pendingIds.mapNotNull { repository.transaction(it) }
        // Ids the store no longer knows are cleared.
        val staleIds = pendingIds - incomes.map { it.id }.toSet()
        for (id in staleIds) {
            repository.setWindfallPending(id, false)
        }
        // Incomes in a currency other than the current one stay pending but are not offered.
        val candidates = incomes.filter { it.id !in dismissedIds && it.currency == currency.code }
        // The newest candidate by date is the one offered.
        val income = candidates.maxByOrNull { it.date } ?: return null
        val category = repository.categories().firstOrNull { it.id == income.categoryId } ?: return null
        val windfall = windfallDetector.detect(income, category, repository.transactions(), 0L)
        if (windfall == null) {
            // Not a windfall after all: drop the flag.
            repository.setWindfallPending(income.id, false)
            return null
        }
        val context = dreamContextLoader.load(currency)
        val goal = context.goal ?: return null
        val savings = context.savings
        val capacity = context.capacityMinor
        // Forcing the step to at least 1 keeps the division by `step` below from dividing by zero.
        val step = context.stepMinor.coerceAtLeast(1L)
        val now = System.currentTimeMillis()
        val base = GoalProjection.project(goal, savings, capacity, step, now)
        // The shares are deduplicated and sorted, so the options run from the smallest share to
        // the largest.
        val options = WindfallSplitter.SHARES.distinct().sorted().map { pct ->
            val share = windfall.amountMinor * pct / 100
            // Rounded down to the step, unless that leaves nothing.
            val rounded = share / step * step
            // For example, a windfall of 12,345 at 30% gives a share of 3,703. With a step of 500
            // this rounds to 3,500, but with a step of 5,000 it would round to 0, so 3,703 is
            // kept.
            val amount = if (rounded > 0L) rounded else share
            val plan = GoalProjection.project(
                goal.copy(savedMinor = goal.savedMinor + amount), savings, capacity, step, now,
            )
            val baseEta = base.etaMillis
            val newEta = plan.etaMillis
            // With no base ETA the saving is unknown. If the new plan reaches the goal without an
            // ETA, the months are counted from now to the base ETA. Both spans are clamped at
            // zero.
            val monthsSaved = when {
                baseEta == null -> null
                newEta != null -> GoalProjection.monthSpan.between(newEta, baseEta).coerceAtLeast(0)
                plan.status == GoalStatus.REACHED -> GoalProjection.monthSpan.between(now, baseEta).coerceAtLeast(0)
                else -> null
            }
            // A missing remaining amount in the plan counts as zero, and the cut is clamped so it
            // is never negative.
            val remainingCut = base.remainingMinor?.let { (it - (plan.remainingMinor ?: 0L)).coerceAtLeast(0L) }
            WindfallOption(pct, amount, plan, monthsSaved, remainingCut)
        }
        // The default share is 30%, raised to 50% when the base projection shows a gap or no
        // capacity.
        val target = if (base.status != GoalStatus.GAP && base.status != GoalStatus.NO_CAPACITY) 30 else 50
        // On a tie the smaller share wins, because `minByOrNull` keeps the first minimum and the
        // options are sorted. With shares of 25 and 35 and a target of 30, 25 is picked.
        val selected = options.minByOrNull { abs(it.pct - target) }?.pct ?: target
        // The waiting count covers only the other offerable candidates, so dismissed and
        // other-currency windfalls are not included.
        return WindfallUi(WindfallAdvice(windfall, base, options, selected), currency, candidates.size - 1)
    }

    /** The month to open for [year]: the current one this year, December for past years, January for later ones. */
    private fun defaultMonth(year: Int): Int {
        val (currentYear, currentMonth) = CycleCalendar.yearMonth(System.currentTimeMillis())
        // Months here are numbered 1 to 12.
        return when {
            year == currentYear -> currentMonth
            year < currentYear -> 12
            else -> 1
        }
    }
}
