/*
 * Builds the monthly financial review screen state by combining ledger, commitment, credit,
 * account, budget and catalog data for a selected year and month into a single DafUiState. The
 * selected period drives reviewFlow: flatMapLatest rebuilds its pipeline on every month step, and
 * compute turns each bundle into a DafReview through the injected use cases. trackFlow separately
 * gathers catalog and user investment tracks for zone resolution and ranking. UI-only state (tab,
 * premium flag, opportunities, simulator form and result, one-shot message) lives in the private
 * Local flow. The action methods read uiState.value as a snapshot and write through the
 * repository, DafStore or FinanceStore, whose flows then feed back into uiState.
 */
package com.talrara.gestionfinancesperso.presentation.daf

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.data.daf.DafStore
import com.talrara.gestionfinancesperso.data.daf.NewInvestmentTrack
import com.talrara.gestionfinancesperso.data.license.LicenseGateway
import com.talrara.gestionfinancesperso.data.remote.OpportunitiesApi
import com.talrara.gestionfinancesperso.domain.model.AnnualDashboard
import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.Catalog
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.CreditInstallment
import com.talrara.gestionfinancesperso.domain.model.CreditPortfolio
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.DafAction
import com.talrara.gestionfinancesperso.domain.model.DafEnvelope
import com.talrara.gestionfinancesperso.domain.model.DafInputs
import com.talrara.gestionfinancesperso.domain.model.DafReview
import com.talrara.gestionfinancesperso.domain.model.DafSettings
import com.talrara.gestionfinancesperso.domain.model.DashboardSnapshot
import com.talrara.gestionfinancesperso.domain.model.ExpensiveCredit
import com.talrara.gestionfinancesperso.domain.model.InvestmentTrack
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.MatchedOpportunity
import com.talrara.gestionfinancesperso.domain.model.MoneyAccount
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewBudgetLine
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository
import com.talrara.gestionfinancesperso.domain.repository.UpdateBudgetLine
import com.talrara.gestionfinancesperso.domain.usecase.BuildDafReviewUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildMonthObligationsUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ComputeRemainingToLiveUseCase
import com.talrara.gestionfinancesperso.domain.usecase.InvestmentSimulation
import com.talrara.gestionfinancesperso.domain.usecase.LoadBudgetExecutionUseCase
import com.talrara.gestionfinancesperso.domain.usecase.MatchOpportunitiesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ObserveCreditPortfolioUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ObserveDashboardUseCase
import com.talrara.gestionfinancesperso.domain.usecase.RankInvestmentTracksUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ResolveZoneUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SimulateInvestmentUseCase
import com.talrara.gestionfinancesperso.domain.util.Frequencies
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import com.talrara.gestionfinancesperso.presentation.forecast.BudgetHorizon
import com.talrara.gestionfinancesperso.presentation.forecast.mapBudgetDashboard
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor
import app.subscription.SubscriptionManager
import app.sync3.PricingSyncer
import app.sync2.FinanceStore
import app.budget3.GoalPlanner
import app.core.holder.ChangeListener
import app.finance.ProjectType
import app.finance.RistourneSavings
import app.model.NewLifeGoal
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Monthly financial review. Reads the ledger, commitments, credits and accounts, runs them through the
 * domain use cases, and exposes a single [uiState].
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class DafViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: FinanceRepository,
    private val observeDashboard: ObserveDashboardUseCase,
    private val observeCredits: ObserveCreditPortfolioUseCase,
    private val loadBudget: LoadBudgetExecutionUseCase,
    private val buildObligations: BuildMonthObligationsUseCase,
    private val computeRemaining: ComputeRemainingToLiveUseCase,
    private val buildReview: BuildDafReviewUseCase,
    private val resolveZone: ResolveZoneUseCase,
    private val rankTracks: RankInvestmentTracksUseCase,
    private val simulate: SimulateInvestmentUseCase,
    private val matchOpportunities: MatchOpportunitiesUseCase,
    private val catalog: CatalogManager,
    private val store: DafStore,
    private val license: LicenseGateway,
    private val opportunitiesApi: OpportunitiesApi,
    private val evdalia: EvdaliaRepository,
    private val accessService: PricingSyncer,
    private val subscriptions: SubscriptionManager,
    private val finance: FinanceStore,
    private val ristourne: ChangeListener,
) : ViewModel() {

    /**
     * Holds the reviewed year and month as a pair with the month in 1..12; prevMonth and nextMonth
     * are the only writers and keep that range when crossing a year.
     */
    private val period = MutableStateFlow(defaultPeriod())
    /**
     * UI-only state that is not persisted; it is merged into uiState as the fourth combine source,
     * so every update here re-emits the screen state.
     */
    private val local = MutableStateFlow(Local())

    /** One-shot read of the catalog; null when it cannot be loaded. */
    private val catalogFlow = flow { emit(runCatching { catalog.current() }.getOrNull()) }

    /**
     * refreshOpportunities only touches constructor dependencies and local, which are already set
     * here, because property initialisers and init blocks run in declaration order.
     */
    init {
        // Loads the premium status and the matched opportunities once.
        viewModelScope.launch { refreshOpportunities() }
    }

    /** Reactive month math: re-resolves when the user steps months or the ledger changes. */
    private val reviewFlow: Flow<Computed> = period.flatMapLatest { (year, month) ->
        val currency = repository.defaultCurrency()
        // kotlinx.coroutines has typed combine overloads for at most five flows, so these sources
        // are grouped into Sources first and the catalog is joined by a separate combine below.
        // The default currency is read once per period switch, so a currency change takes effect
        // at the next month step.
        // Only the installments due in the reviewed month are its obligations, as on the home.
        val (monthStart, monthEnd) = PeriodRanges.monthRange(year, month)
        // combine emits nothing until each of these five flows has emitted once; after that, any
        // new emission rebuilds Sources and reruns compute for the current period.
        val sources = combine(
            repository.observeCommitments(),
            repository.observeInstallmentsDue(monthStart, monthEnd),
            repository.observeObligationAcks("%04d-%02d".format(year, month)),
            repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD),
            observeCredits(),
        ) { commitments, installments, acks, budgetLines, credits ->
            Sources(commitments, installments, acks, budgetLines, credits)
        }
        // The previous year's dashboard lets the three-month average reach back past January.
        // Because mapLatest is used, a compute still running is cancelled when a newer bundle
        // arrives. Because catalogFlow is a cold flow, catalog.current() runs again each time the
        // period changes.
        combine(
            observeDashboard.annual(year),
            observeDashboard.annual(year - 1),
            sources,
            repository.observeMoneyAccounts(),
            store.declaredCushionMinor,
        ) { dashboard, previous, src, accounts, declared ->
            Bundle(year, month, dashboard, previous, src, accounts, declared, null)
        }.combine(catalogFlow) { bundle, cat -> bundle.copy(catalog = cat) }
            .mapLatest { compute(it) }
    }

    /**
     * Does not depend on the reviewed period, so stepping months does not reload tracks. The
     * country code is read once per collection through first(), and a later change is not seen
     * until the flow is collected again.
     */
    private val trackFlow: Flow<TrackBundle> = combine(
        catalogFlow,
        store.customTracks,
        store.sharedTrackIds,
        store.maxRisk,
        flow { emit(repository.observeCountryCode().first().orEmpty()) },
    ) { catalog, custom, shared, maxRisk, country ->
        TrackBundle(catalog, custom, shared, maxRisk, country)
    }

    /**
     * Stays at the default DafUiState() until reviewFlow, trackFlow, the applied actions, local
     * and the inner access/goals pair have each emitted. WhileSubscribed(5_000) keeps the upstream
     * running for five seconds after the last collector leaves, then stops it.
     */
    val uiState: StateFlow<DafUiState> = combine(
        reviewFlow, trackFlow, store.appliedActions, local,
        combine(accessService.syncState, repository.observeLifeGoals()) { access, goals -> access to goals },
    ) { c, z, applied, state, (access, goals) ->
        val currency = c.currency
        // The dream is the first active life goal in the review's currency, projected over the
        // month's capacity.
        val dreamGoal = goals.firstOrNull { it.active && it.currencyCode == currency.isoCode }
        // The ristournes set aside for it count as saved, as in the borrowing context; a failed read saves nothing.
        val dream = dreamGoal?.let {
            // loadRistourne runs on every uiState emission that has a dream goal; if it throws, an
            // empty RistourneSavings() is used instead.
            val pool = runCatching { ristourne.loadRistourne(currency.isoCode, System.currentTimeMillis()) }.getOrDefault(RistourneSavings())
            // The projection uses the review's monthly capacity and the same rounding step as
            // compute, so the dream and the review round alike.
            GoalPlanner.projectGoal(it, pool, c.review.capacityMonthlyMinor, roundingStep(currency))
        }
        // With no catalog the zone list is empty, and the zone is whatever resolveZone returns for
        // an empty list; ranking then receives zone?.code.
        val zone = resolveZone(z.catalog?.zones.orEmpty(), z.country, currency.isoCode)
        val catalogTracks = z.catalog?.investmentTracks.orEmpty()
        // Builds the same zero-padded year-month prefix that markDone and apply write, so only
        // actions applied for the reviewed month are shown as ticked.
        val monthKey = "%04d-%02d".format(c.review.year, c.review.month)
        // User tracks are appended after the catalog tracks and ranked together with them against
        // the review's stage and the stored maximum risk.
        val ranked = rankTracks(catalogTracks + z.custom.map { it.second }, zone?.code, c.review.stage, z.maxRisk)
        // customTrackIds maps each user track's code to its stored id, so a ranked track can be
        // resolved to the id that deleteTrack and shareTrack take. If two user tracks share a
        // code, associate keeps the last one.
        DafUiState(
            false,
            currency = currency,
            tab = state.tab,
            year = c.review.year,
            month = c.review.month,
            review = c.review.copy(dream = dream),
            settings = c.settings,
            cushionSource = c.cushionSource,
            appliedActionKeys = applied.filter { it.startsWith("$monthKey|") }
                .map { it.substringAfter("|") }.toSet(),
            zone = zone,
            tracks = ranked,
            customTrackIds = z.custom.associate { (id, track) -> track.code to id },
            sharedTrackIds = z.shared,
            maxRisk = z.maxRisk,
            isPremium = state.premium,
            opportunities = state.opportunities,
            simulator = state.simulator,
            simulation = state.simulation,
            message = state.message,
            access = access,
            dreamGoal = dreamGoal,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DafUiState())

    /**
     * Only changes Local, so switching tabs never restarts the review pipeline.
     */
    fun setTab(tab: DafTab) = local.update { it.copy(tab = tab) }
    /**
     * From month 1 of year y this goes to month 12 of year y-1; otherwise it stays in the same
     * year with the month minus one. The period change restarts reviewFlow through flatMapLatest.
     */
    fun prevMonth() = period.update { (y, m) -> if (m == 1) (y - 1) to 12 else y to (m - 1) }
    /**
     * From month 12 of year y this goes to month 1 of year y+1; otherwise it stays in the same
     * year with the month plus one.
     */
    fun nextMonth() = period.update { (y, m) -> if (m == 12) (y + 1) to 1 else y to (m + 1) }
    /**
     * Clears the one-shot message once the screen has shown it, so it is not shown again on the
     * next emission.
     */
    fun consumeMessage() = local.update { it.copy(message = null) }

    /** Opens the subscription page for the period the paywall picked ("monthly" or "annual"). */
    fun subscribe(period: String) {
        // The period parameter shadows the period state flow; only the string is passed on. Any
        // failure to open the page is swallowed by runCatching.
        viewModelScope.launch { runCatching { subscriptions.openSubscriptionPage(null, period) } }
    }

    /** Sets the dream: the life goal's title, target and date, or a new goal when there is none. */
    fun saveDream(title: String, targetMinor: Long, targetDateEpochMs: Long?) {
        // Reads a snapshot of uiState. Before the first real emission the currency is null, and
        // the call does nothing.
        val state = uiState.value
        val currency = state.currency ?: return
        val goal = state.dreamGoal
        viewModelScope.launch {
            // The dream goal is the first active goal in the review's currency. Without one, a new
            // goal is created in that currency with ProjectType.OTHER.
            if (goal == null) {
                finance.saveLifeGoal(NewLifeGoal(title, targetMinor, currency.isoCode, targetDateEpochMs, ProjectType.OTHER, null))
            } else {
                finance.updateLifeGoal(goal.copy(title = title, targetAmountMinor = targetMinor, targetDateEpochMs = targetDateEpochMs))
            }
        }
    }

    /** Takes the date the dream is reached at the current pace as its new target date. */
    fun adoptDreamHorizon() {
        // Both the goal and a projected date must be present; if the projection gave no date, the
        // target date is left unchanged.
        val state = uiState.value
        val goal = state.dreamGoal ?: return
        val date = state.review?.dream?.projectedDateEpochMs ?: return
        viewModelScope.launch { finance.updateLifeGoal(goal.copy(targetDateEpochMs = date)) }
    }

    /** Ticks a plan action as done for the reviewed month, without touching the budget. */
    fun markDone(action: DafAction) {
        // The key is the zero-padded year-month, a bar, then the action key. uiState strips that
        // prefix again when it lists the applied actions.
        val review = uiState.value.review ?: return
        viewModelScope.launch { store.markApplied("${"%04d-%02d".format(review.year, review.month)}|${action.key}") }
    }

    /**
     * The parsed amount is only used by compute when there is no active account in the review's
     * currency. Unparseable text yields whatever parseAmountToMinor returns (nullable, see
     * runSimulation), and that value is passed on as is.
     */
    fun setDeclaredCushion(text: String) {
        val currency = uiState.value.currency ?: return
        viewModelScope.launch {
            // The store's declaredCushionMinor flow feeds reviewFlow, so saving a value here
            // reruns compute.
            store.setDeclaredCushion(parseAmountToMinor(text, currency.minorUnits))
        }
    }

    /**
     * maxRisk feeds trackFlow, so ranking updates on its own. Opportunities are only re-matched on
     * the next refreshOpportunities call.
     */
    fun setMaxRisk(level: Int) {
        viewModelScope.launch { store.setMaxRisk(level) }
    }

    /**
     * Applies an action to the household budget of the year that follows the reviewed month: updates the
     * matching envelope, or creates one, with the proposed monthly amount over twelve months, then records
     * the action as applied for the reviewed month.
     */
    fun apply(action: DafAction) {
        // The action needs a review, a currency and a proposed monthly amount; if any is missing,
        // nothing is written or recorded.
        val state = uiState.value
        val review = state.review ?: return
        val currency = state.currency ?: return
        val proposed = action.proposedMonthlyMinor ?: return
        // A December review writes into the next year's budget; any other month writes into the
        // reviewed year.
        val nextYear = if (review.month == 12) review.year + 1 else review.year
        viewModelScope.launch {
            // Reads the target year's household lines once, keeping only active lines in the
            // review's currency, so inactive or foreign-currency envelopes are never updated.
            val existing = repository.observeBudgetLines(nextYear, LedgerScope.HOUSEHOLD).first()
                .filter { it.active && it.currencyCode == currency.isoCode }
            // The action's lineId refers to an envelope of the reviewed year, so it is looked up
            // there, not in the target year.
            val priorLine = action.lineId?.let { id -> repository.observeBudgetLines(review.year, LedgerScope.HOUSEHOLD).first().firstOrNull { it.id == id } }
            // An explicit target kind on the action wins; otherwise the kind of the line the
            // action points to is used.
            val targetKind = action.targetKind ?: priorLine?.kind
            // Prefer the envelope the action points to (by id, else by kind and title); otherwise the largest
            // top-level envelope of the action's target kind.
            val target = existing.firstOrNull { it.id == priorLine?.id }
                ?: existing.firstOrNull { it.parentId == null && it.kind == priorLine?.kind && it.title == priorLine?.title }
                ?: action.targetKind?.let { kind -> existing.filter { it.parentId == null && it.kind == kind }.maxByOrNull { it.plannedMinor } }
            // If no envelope matches and no kind is known, the launch returns early: the action is
            // not marked applied and no message is shown.
            if (target == null) {
                val kind = targetKind ?: return@launch
                val title = priorLine?.title ?: envelopeTitle(kind)
                repository.addBudgetLine(
                    NewBudgetLine(
                        year = nextYear, title = title, categoryId = null, groupId = null,
                        plannedMinor = proposed * 12, currencyCode = currency.isoCode,
                        kind = kind,
                    ),
                )
            } else {
                // Keeps the envelope's title, group, category and kind, and only replaces its
                // yearly plan. For example, a proposed 25000 per month becomes 300000.
                repository.updateBudgetLine(
                    UpdateBudgetLine(
                        id = target.id, title = target.title, groupId = target.groupId, categoryId = target.categoryId,
                        plannedMinor = proposed * 12, kind = target.kind,
                    ),
                )
            }
            // Recorded only after the budget write finishes without throwing, using the same key
            // shape as markDone.
            store.markApplied("${"%04d-%02d".format(review.year, review.month)}|${action.key}")
            local.update { it.copy(message = DafMessage.APPLIED) }
        }
    }

    /**
     * Used only for a new envelope when there is no prior line whose title can be reused.
     */
    private fun envelopeTitle(kind: BudgetLineKind): String = context.getString(
        when (kind) {
            BudgetLineKind.SAVINGS -> R.string.daf_envelope_cushion
            BudgetLineKind.INVESTMENT -> R.string.daf_envelope_invest
            else -> R.string.daf_envelope_other
        },
    )

    /**
     * Opens the simulator pre-filled with the track's mid yield and horizon (at least 12 months), and seeds
     * an empty monthly contribution from the current investable amount.
     */
    fun simulateTrack(track: com.talrara.gestionfinancesperso.domain.model.InvestmentTrack) {
        // Falls back to the review's capacity (clamped at zero) when the investable amount is zero
        // or missing, then to zero when no review exists.
        val state = uiState.value
        val currency = state.currency ?: return
        // For example, an investable amount of 0 with a capacity of -5000 gives 0, so the monthly
        // field is not seeded.
        val sliver = state.review?.investableMonthlyMinor?.takeIf { it > 0 } ?: state.review?.capacityMonthlyMinor?.coerceAtLeast(0L) ?: 0L
        // A monthly amount already typed by the user is kept. For example, 12500 minor units with
        // two minor digits becomes "125", because trailing zeros are stripped.
        val monthly = if (state.simulator.monthlyText.isBlank() && sliver > 0)
            java.math.BigDecimal.valueOf(sliver).movePointLeft(currency.minorUnits).stripTrailingZeros().toPlainString()
        else state.simulator.monthlyText
        // The rate is formatted with Locale.US so it always uses a dot; runSimulation also accepts
        // a comma. A horizon of 6 months is raised to "12".
        onSimulator(state.simulator.copy(
            rateText = String.format(java.util.Locale.US, "%.1f", track.midYieldPct),
            monthsText = track.horizonMonths.coerceAtLeast(12).toString(),
            monthlyText = monthly,
            trackLabel = track.labels.forLang(java.util.Locale.getDefault().language),
        ))
    }

    // --- simulator ----------------------------------------------------------------

    fun onSimulator(form: SimulatorForm) {
        // The form is stored first so that runSimulation, which reads local.value, sees the new
        // values.
        local.update { it.copy(simulator = form) }
        runSimulation()
    }

    /**
     * Runs on the calling thread, with no coroutine, and writes its result into Local.
     */
    private fun runSimulation() {
        val form = local.value.simulator
        val currency = uiState.value.currency ?: return
        // Empty or unparseable amounts count as zero.
        val initial = parseAmountToMinor(form.initialText, currency.minorUnits) ?: 0L
        val monthly = parseAmountToMinor(form.monthlyText, currency.minorUnits) ?: 0L
        // Commas are turned into dots so that both decimal separators parse.
        val rate = form.rateText.replace(',', '.').toDoubleOrNull()
        val months = form.monthsText.toIntOrNull()
        val inflation = form.inflationText.replace(',', '.').toDoubleOrNull() ?: 0.0
        // A simulation needs a rate, a positive number of months, and a positive initial or
        // monthly amount; otherwise the stored result is cleared to null.
        val result = if (rate != null && months != null && months > 0 && (initial > 0 || monthly > 0)) {
            simulate(initial, monthly, rate, months, inflation)
        } else null
        local.update { it.copy(simulation = result) }
    }

    // --- user-entered track & sharing ----------------------------------------------

    fun addTrack(input: NewInvestmentTrack) {
        // If adding the track fails, the error is swallowed and no message is set; on success
        // TRACK_ADDED is shown.
        viewModelScope.launch {
            runCatching { store.addCustomTrack(input) }
                .onSuccess { local.update { it.copy(message = DafMessage.TRACK_ADDED) } }
        }
    }

    /**
     * The store's customTracks flow feeds trackFlow, so the ranked list updates without further
     * calls here.
     */
    fun deleteTrack(id: Long) {
        viewModelScope.launch { store.deleteCustomTrack(id) }
    }

    /**
     * The message reflects the store's boolean result: SHARED on true, SHARE_FAILED on false.
     */
    fun shareTrack(id: Long) {
        viewModelScope.launch {
            val ok = store.shareCustomTrack(id)
            local.update { it.copy(message = if (ok) DafMessage.SHARED else DafMessage.SHARE_FAILED) }
        }
    }

    // --- premium ------------------------------------------------------------------

    /** Re-checks the license status, then refreshes the opportunities. */
    fun refreshPremium() {
        // A failed license refresh is ignored, and the opportunities are still refreshed with
        // whatever isPremiumActive then reports.
        viewModelScope.launch {
            runCatching { license.refreshLicenseStatus() }
            refreshOpportunities()
        }
    }

    // --- opportunities (premium) ---------------------------------------------------

    /**
     * Refreshes the opportunity cache at most once a day for premium users when an API is configured, then
     * matches the cached opportunities against the risk level. Non-premium users get an empty list.
     */
    private suspend fun refreshOpportunities() {
        // Any exception while reading the license counts as not premium.
        val premium = runCatching { license.isPremiumActive() }.getOrDefault(false)
        val countryCode = repository.observeCountryCode().first().orEmpty()
        // Both premium status and a configured API URL are needed to hit the network; otherwise
        // only the local cache is read.
        if (premium && com.talrara.gestionfinancesperso.data.remote.MoneywiseConfig.hasApiUrl) {
            val last = repository.latestOpportunityFetch(countryCode) ?: 0L
            // A missing last-fetch time counts as 0, so the first call always fetches.
            if (System.currentTimeMillis() - last >= java.util.concurrent.TimeUnit.DAYS.toMillis(1)) {
                val userCode = repository.observeUserCode().first().orEmpty()
                val fresh = runCatching {
                    opportunitiesApi.fetchOpportunities(countryCode, userCode)
                }.getOrDefault(emptyList())
                // An empty or failed fetch leaves the previous cache in place.
                if (fresh.isNotEmpty()) repository.replaceOpportunityCache(countryCode, fresh)
            }
        }
        val listings = repository.observeOpportunities(countryCode).first()
        val risk = store.maxRisk.first()
        // The risk is read once here, and Long.MAX_VALUE is passed as the third argument.
        // Non-premium users get an empty list even when the cache holds listings.
        val ranked = if (premium) matchOpportunities(listings, risk, Long.MAX_VALUE) else emptyList()
        local.update { it.copy(premium = premium, opportunities = ranked) }
    }

    // --- internals ----------------------------------------------------------------

    private suspend fun compute(bundle: Bundle): Computed {
        // The currency is read again for each computation, so a change is picked up on the next
        // bundle.
        val currency = repository.defaultCurrency()
        val dashboard = bundle.annual
        val settings = bundle.catalog?.daf ?: DafSettings()
        // This month's own cashflow.
        val monthBucket = dashboard.monthSeries.firstOrNull { it.month == bundle.month }
        // A month with no bucket in the series counts as zero income and zero spending.
        val monthIncome = monthBucket?.incomeMinor ?: 0L
        val monthSpending = monthBucket?.expenseMinor ?: 0L
        // Up to three recent months with activity, reaching into the previous year when needed.
        val recent = (0 until 3).mapNotNull { offset ->
            val m = bundle.month - offset
            // For month 2, offsets 0, 1 and 2 give months 2, 1 and 0; month 0 maps to month 12 of
            // the previous year's series.
            if (m >= 1) dashboard.monthSeries.firstOrNull { it.month == m }
            else bundle.previous?.monthSeries?.firstOrNull { it.month == m + 12 }
        }.filter { it.incomeMinor > 0 || it.expenseMinor > 0 }
        // Only months with some activity are averaged, using integer division. For example,
        // incomes of 3000 and 3301 give 3150. With no active month, the reviewed month's own
        // figures are used.
        val avgIncome = if (recent.isEmpty()) monthIncome else recent.sumOf { it.incomeMinor } / recent.size
        val avgSpending = if (recent.isEmpty()) monthSpending else recent.sumOf { it.expenseMinor } / recent.size

        // The same filtered list is passed to buildObligations below, so foreign-currency or
        // inactive commitments appear in neither figure.
        val commitments = bundle.src.commitments
            .filter { it.active && it.currencyCode == currency.isoCode }
        // Income, optional and credit-linked commitments are left out. Credit payments are added
        // once, through the portfolio total, on the next lines.
        val monthlyCommitments = commitments
            .filter { it.kind != CommitmentKind.INCOME && !it.optional && it.sourceCreditId == null }
            .sumOf { Frequencies.monthlyEquivalent(it.amountMinor, it.frequency) }
        val credits = bundle.src.credits
        // For example, 40000 of commitments plus 60000 of credit payments gives fixed charges of
        // 100000.
        val fixedCharges = monthlyCommitments + credits.totalMonthlyMinor

        val accounts = bundle.accounts.filter { it.active && it.currencyCode == currency.isoCode }
        val declaredCushion = bundle.declared
        // The three sources are tried in order: accounts first, then the declared value, then the
        // estimate. A declared cushion is ignored as soon as any active account exists in the
        // currency.
        val (cushion, source) = when {
            accounts.isNotEmpty() -> {
                // Balances are fetched one account at a time and summed, and a negative total is
                // clamped to zero. For example, 50000 and -80000 give 0.
                val total = accounts.sumOf { repository.accountBalance(it.id) }
                total.coerceAtLeast(0L) to CushionSource.ACCOUNTS
            }
            declaredCushion != null -> declaredCushion to CushionSource.DECLARED
            else -> dashboard.ytdBalanceMinor.coerceAtLeast(0L) to CushionSource.ESTIMATED
        }

        // Obligations: ledger-derived snapshot, this month's commitments, installments, acknowledgements and
        // the Evdalia groups.
        val snapshot = DashboardSnapshot(
            defaultCurrency = dashboard.defaultCurrency,
            monthExpenseMinor = dashboard.monthExpenseMinor,
            monthIncomeMinor = dashboard.monthIncomeMinor,
            monthBalanceMinor = dashboard.monthBalanceMinor,
            monthCount = dashboard.ytdCount,
            totalsByCategory = dashboard.monthTotalsByCategory,
            recent = dashboard.recent,
            focus = dashboard.focus,
            hasAnyTransaction = dashboard.hasAnyTransaction,
        )
        // The groups are read once per computation; a later change to the groups only shows up
        // when another source emits.
        val groups = evdalia.observeGroups().first()
        // Category labels are passed empty, so obligations carry no category names here.
        val obligations = buildObligations(
            snapshot = snapshot,
            commitments = commitments,
            installments = bundle.src.installments,
            ackKeys = bundle.src.acks,
            categoryLabels = emptyMap(),
            year = bundle.year,
            month = bundle.month,
            evdaliaGroups = groups,
        )

        // Uses the reviewed month's own income and spending, not the three-month averages.
        val remaining = computeRemaining(monthIncome, monthSpending, obligations)
        // Only binding obligations not yet acknowledged count as pending; discretionary ones are
        // excluded.
        val unpaidBinding = obligations.filter { !it.acknowledged && it.tier != com.talrara.gestionfinancesperso.domain.model.ObligationTier.DISCRETIONARY }

        // Budget envelopes of the month.
        val lines = bundle.src.lines.filter { it.active && it.currencyCode == currency.isoCode }
        // Only active household lines in the review's currency are executed for the month.
        val execution = loadBudget(bundle.year, bundle.month, lines)
        // The budget is mapped with a month horizon, and the planned and executed amounts are
        // copied into the envelopes.
        val dashboardBudget = mapBudgetDashboard(execution, 0L, BudgetHorizon.MONTH)
        val envelopes = dashboardBudget.lines.map { DafEnvelope(it.id, it.title, it.kind, it.plannedMinor, it.executedMinor) }

        // Credits that are fully repaid are dropped. The effective rate in basis points is used
        // when known; otherwise the annual rate is used.
        val crushing = credits.credits
            .filter { it.remainingMinor > 0 }
            .map { ExpensiveCredit(it.credit.id, it.credit.bankName, (it.credit.effectiveRateBps ?: it.credit.annualRateBps), it.remainingMinor) }

        // The debt ratio comes from the portfolio when it has one; otherwise it is credit payments
        // over average income. For example, 60000 over 200000 gives 30.0. It is null when there is
        // no income or no credit payment.
        val review = buildReview(
            DafInputs(
                year = bundle.year,
                month = bundle.month,
                incomeMinor = monthIncome,
                expenseMinor = monthSpending,
                avgIncomeMinor = avgIncome,
                avgExpenseMinor = avgSpending,
                monthlyChargesMinor = fixedCharges,
                cushionMinor = cushion,
                creditMonthlyMinor = credits.totalMonthlyMinor,
                debtRatioPct = credits.debtRatioPct
                    ?: if (avgIncome > 0 && credits.totalMonthlyMinor > 0) credits.totalMonthlyMinor * 100.0 / avgIncome else null,
                credits = crushing,
                envelopes = envelopes,
                pendingObligationsCount = unpaidBinding.size,
                pendingObligationsMinor = unpaidBinding.sumOf { it.amountMinor },
                remainingToLiveMinor = remaining.remainingMinor,
                settings = settings,
                roundingStepMinor = roundingStep(currency),
            ),
        )
        // The cushion source is returned beside the review so the screen can tell which of the
        // three sources was used.
        return Computed(currency, review, settings, source)
    }

    /**
     * With two minor digits, kept is 100 and the step is 1000; with three minor digits, the step
     * is 10000.
     */
    private fun roundingStep(currency: Currency): Long {
        // Ten major units in minor units; zero-decimal currencies use 1,000.
        val zeros = currency.minorUnits.coerceIn(0, 4)
        // Multiplies 1 by ten once per minor digit, so the result is ten to the power of the digit
        // count.
        val kept = (1..zeros).fold(1L) { acc, _ -> acc * 10 }
        return if (currency.minorUnits == 0) 1_000L else kept * 10
    }

    /**
     * Starts the review on the device's current month.
     */
    private fun defaultPeriod(): Pair<Int, Int> {
        val cal = java.util.Calendar.getInstance()
        // Calendar.MONTH counts from zero, so one is added to get a month in 1..12.
        return cal.get(java.util.Calendar.YEAR) to (cal.get(java.util.Calendar.MONTH) + 1)
    }

    /**
     * catalog is always null when the inner combine builds the bundle; the following combine with
     * catalogFlow fills it in.
     */
    private data class Bundle(
        val year: Int,
        val month: Int,
        val annual: AnnualDashboard,
        val previous: AnnualDashboard?,
        val src: Sources,
        val accounts: List<MoneyAccount>,
        val declared: Long?,
        val catalog: Catalog?,
    )

    /**
     * The result of one compute run, which uiState pairs with the track data.
     */
    private data class Computed(
        val currency: Currency,
        val review: DafReview,
        val settings: DafSettings,
        val cushionSource: CushionSource,
    )

    /**
     * Every field has a default, so Local() is a complete starting state for the screen.
     */
    private data class Local(
        val tab: DafTab = DafTab.REVIEW,
        val premium: Boolean = false,
        val opportunities: List<MatchedOpportunity> = emptyList(),
        val simulator: SimulatorForm = SimulatorForm(),
        val simulation: InvestmentSimulation? = null,
        val message: DafMessage? = null,
    )

    /**
     * Groups the period-bound ledger sources so the outer combine stays within five flows.
     */
    private data class Sources(
        val commitments: List<RecurringCommitment>,
        val installments: List<CreditInstallment>,
        val acks: Set<String>,
        val lines: List<BudgetLine>,
        val credits: CreditPortfolio,
    )

    /** Catalog, user tracks and country used to resolve the zone and rank the tracks. */
    private data class TrackBundle(
        val catalog: Catalog?,
        val custom: List<Pair<Long, InvestmentTrack>>,
        val shared: Set<Long>,
        val maxRisk: Int,
        val country: String,
    )
}
