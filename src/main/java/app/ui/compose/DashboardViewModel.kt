/*
 * Builds the dashboard's single UI state. It recomputes a DashboardSnapshot for the selected
 * month, then layers market data, purchases, local form state, access, the review, the report, the
 * pending action and the monthly insight on top through nested combine calls. selectedMonth drives
 * both the snapshot and the monthly insight load. Advisor calls and the opportunities fetch run in
 * viewModelScope and write into their own MutableStateFlows, which feed back into uiState. The
 * simulator, the insight request and the review payload read uiState.value, so each sees the last
 * emitted state, or the empty default before the first emission.
 */
package app.ui.compose

import com.talrara.gestionfinancesperso.data.remote.MoneywiseConfig
import access.AccessService
import app.evdalia.AdvisorClient
import advisor.Insight
import advisor.OpportunitiesApi
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import budget.buildEnvelopeView
import catalog.CatalogRepository
import data.BudgetRepository
import app.sync2.EvdaliaRepository
import engine.AnnualBudgetEngine
import engine.DreamPlanner
import engine.FinanceEngine
import app.core.holder.ForecastEngine
import engine.HealthCalculator
import engine.ObligationPlanner
import engine.ScoreEngine
import app.budget3.SimulationPoint
import engine.SimulationResult
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import license.LicenseManager
import model.Currency
import app.finance.DafSettings
import model.DebtLine
import model.EntryKind
import model.EnvelopeLine
import model.HealthInputs
import model.HealthSummary
import model.ObligationType
import model.PillarKind
import model.PlanSettings
import model.RistourneHoldings
import money.monthlyEquivalent
import money.parseAmountMinor
import org.json.JSONArray
import org.json.JSONObject
import prefs.UserPreferences
import services.BackupService
import services.ExportService
import services.RistourneRepository
import services.SyncScheduler
import store.StoreRepository
import time.MonthCalendar

/**
 * A getter, so the configured base URL is looked up on every access rather than once.
 * loadOpportunities only fetches when the URL is not blank after its trailing slashes are trimmed.
 */
private val OPPORTUNITIES_BASE_URL: String get() = MoneywiseConfig.baseUrl("https://functions.example")

/**
 * Engines and repositories all come through the constructor. accessService is only read in init,
 * to merge access into the state, so it is not kept as a property.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class DashboardViewModel(
    val context: Context,
    val repository: BudgetRepository,
    val scoreEngine: ScoreEngine,
    val syncScheduler: SyncScheduler,
    val annualBudgetEngine: AnnualBudgetEngine,
    val obligationPlanner: ObligationPlanner,
    val healthCalculator: HealthCalculator,
    val summaryCalculator: HealthCalculator,
    val diagnosisEngine: FinanceEngine,
    val planningEngine: FinanceEngine,
    val simulatorEngine: FinanceEngine,
    val opportunityEngine: FinanceEngine,
    val catalog: CatalogRepository,
    val store: StoreRepository,
    val license: LicenseManager,
    val opportunitiesApi: OpportunitiesApi,
    val evdalia: EvdaliaRepository,
    val ristourneRepository: RistourneRepository,
    val dreamPlanner: DreamPlanner,
    val forecastEngine: ForecastEngine,
    accessService: AccessService,
    val advisor: AdvisorClient,
    val userPrefs: UserPreferences,
    val backupService: BackupService,
    val exportService: ExportService,
) : ViewModel() {
    // Review request state. Its loading flag makes requestDafReview ignore calls while a request
    // is in flight, and a failed request keeps the previous review while recording the error
    // message.
    val dafState = MutableStateFlow(DafState())
    // This class only reads it, merging its current value into every emitted state.
    val reportState = MutableStateFlow(ReportState())
    // An untyped value passed through to the UI state unchanged.
    val pendingAction = MutableStateFlow<Any?>(null)
    // Holds the monthly insight, its loading flag and the advisor quota. It is combined last, so
    // insight changes re-emit the state without rerunning buildSnapshot.
    val insightState = MutableStateFlow(InsightState())
    // Starts at the month containing the current time. Every change re-queries the month inputs
    // and reloads the insight.
    val selectedMonth = MutableStateFlow(MonthCalendar.monthKeyOf(System.currentTimeMillis()))
    // Starts on the REVIEW tab with a default simulator form. loadOpportunities and
    // updateSimulator later fill premium, opportunities and simulation through copy.
    val localState = MutableStateFlow(
        LocalState(DashboardTab.REVIEW, false, emptyList(), SimulatorForm(), null, null)
    )
    // A cold flow: each collector triggers its own repository.currency() call and gets one value.
    // The market combine and the simulator collector in init therefore read the currency
    // separately, and later currency changes are not observed.
    val currencyFlow = flow { emit(repository.currency()) }
    // Assigned in init. It holds DashboardUiState() until a subscriber arrives and every combined
    // source has emitted at least once.
    val uiState: StateFlow<DashboardUiState>

    init {
        // Runs concurrently with the pipeline setup below; its result only reaches the UI through
        // localState.
        viewModelScope.launch { loadOpportunities() }
        // flatMapLatest drops the previous month's input subscription as soon as another month is
        // selected.
        val monthInputs = selectedMonth.flatMapLatest { key -> repository.monthInput(key) }
        // Premium status is read once, when this combine starts collecting, so a later license
        // change does not reach the market inputs.
        val marketInputs = combine(
            currencyFlow,
            store.tracks,
            store.offers,
            store.level,
            flow { emit(license.isPremium()) },
        ) { currency, tracks, offers, level, premium ->
            MarketInputs(currency, tracks, offers, level, premium)
        }
        // The inner combine reruns buildSnapshot whenever month input, market data, purchases or
        // localState change, so even a simulator form edit recomputes the whole snapshot. The
        // outer combine only copies the cheaper sources into the result.
        val sections = combine(
            combine(monthInputs, marketInputs, store.purchases, localState) { input, market, purchases, local ->
                DashboardUiState.from(buildSnapshot(input), market, purchases, local)
            },
            accessService.access,
            dafState,
            reportState,
            pendingAction,
        ) { state, access, daf, report, pending ->
            state.copy(access = access, daf = daf, report = report, pending = pending)
        }
        // WhileSubscribed(5_000) keeps the upstream alive for five seconds after the last
        // subscriber leaves, so a short gap such as a configuration change does not restart the
        // pipeline.
        uiState = combine(sections, insightState) { state, insight -> state.copy(insight = insight) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DashboardUiState())
        viewModelScope.launch {
            // collectLatest cancels an insight load still running for a month the user has already
            // left.
            selectedMonth.collectLatest { key -> loadMonthlyInsight(key.year, key.month) }
        }
        viewModelScope.launch { refreshQuota() }
        viewModelScope.launch {
            // Reruns the simulation with the stored form once the currency has been read.
            // updateSimulator stops early if uiState has no currency yet, so this run can compute
            // nothing when uiState has not emitted.
            currencyFlow.collect { updateSimulator(localState.value.simulatorForm) }
        }
    }

    // Derives one month's figures from MonthInput. Income and expense, a three-month average,
    // recurring costs, the cushion, obligations, envelopes and the debt ratio go into
    // summaryCalculator; then the forecast and dreamPlanner add the dream plan. Calls are awaited
    // one after another. Holdings, diagnosis and forecast fall back to empty or null on failure,
    // while other failures propagate into the flow.
    private suspend fun buildSnapshot(input: MonthInput): DashboardSnapshot {
        val currency = repository.currency()
        val budgetYear = input.budgetYear
        // A missing profile falls back to default settings.
        val dafSettings = input.profile?.dafSettings ?: DafSettings()
        // A month with no totals counts as zero income and zero expense.
        val monthTotals = budgetYear.months.firstOrNull { it.month == input.month }
        val income = monthTotals?.income ?: 0L
        val expense = monthTotals?.expense ?: 0L
        // Failing to read holdings is treated as holding nothing, so the rest of the snapshot is
        // still built.
        val holdings = runCatching { ristourneRepository.holdings(currency.currencyCode) }
            .getOrDefault(RistourneHoldings())

        val (monthStart, monthEnd) = MonthCalendar.monthBounds(input.year, input.month)
        val contributed = holdings.contributionsBetween(monthStart, monthEnd)
        // Payouts are counted in the half-open window from monthStart up to but excluding
        // monthEnd, so a payout exactly at monthEnd belongs to the next month.
        val paidOut = holdings.items
            .filter { monthStart <= it.payoutAt && it.payoutAt < monthEnd }
            .sumOf { it.payoutAmount }
        // For example, 50 000 contributed and 20 000 paid out gives 30 000. The result is negative
        // when payouts exceed contributions.
        val netRistourne = contributed - paidOut

        // The current month and the two before it, reaching into the previous year when needed.
        val recentMonths = (0 until 3).mapNotNull { offset ->
            val month = input.month - offset
            // For month 3 the offsets give months 3, 2 and 1 of this year. For month 2 they give
            // 2, 1 and 0, and month 0 falls to the else branch.
            if (month >= 1) {
                budgetYear.months.firstOrNull { it.month == month }?.let { Triple(input.year, month, it) }
            } else {
                // month is 0 or -1 here, so adding 12 gives December or November of previousYear;
                // a missing previous year drops those months.
                input.previousYear?.months?.firstOrNull { it.month == month + 12 }
                    ?.let { Triple(input.year - 1, month + 12, it) }
            }
        }.filter { it.third.income > 0L || it.third.expense > 0L }

        // Months with neither income nor expense were dropped above, so empty months do not drag
        // the average down. With none left, the current month's income stands in. Integer division
        // truncates: incomes of 100, 200 and 250 average to 183.
        val averageIncome = if (recentMonths.isEmpty()) {
            income
        } else {
            recentMonths.sumOf { it.third.income } / recentMonths.size
        }
        // Spending net of what went into ristournes during the same cycle.
        val averageExpense = if (recentMonths.isEmpty()) {
            // Without usable history, the current cycle's ristourne contributions are taken out of
            // this month's expense, floored at zero.
            val (start, end) = MonthCalendar.cycleBounds(input.year, input.month)
            (expense - holdings.contributionsBetween(start, end)).coerceAtLeast(0L)
        } else {
            // Each month is netted and floored at zero before averaging, so one month's large
            // contribution cannot cancel another month's spending.
            recentMonths.sumOf { (year, month, totals) ->
                val (start, end) = MonthCalendar.cycleBounds(year, month)
                (totals.expense - holdings.contributionsBetween(start, end)).coerceAtLeast(0L)
            } / recentMonths.size
        }

        // Only ristournes not yet paid out cause their linked charges to be excluded below.
        val activeRistourneIds = holdings.items.filter { !it.paidOut }.map { it.id }.toSet()
        // Inactive charges and charges in another currency are left out of every total derived
        // from this list.
        val currencyCharges = input.ledger.charges.filter {
            it.active && it.currencyCode == currency.currencyCode
        }
        // Keeps outgoing, non-archived charges that are not tied to a debt or to an active
        // ristourne, each converted to a monthly amount. Debt payments are added separately on the
        // next lines.
        val recurringMonthly = currencyCharges
            .filter { it.kind != EntryKind.INCOME && !it.archived && it.debtId == null }
            .filterNot {
                val ristourneId = it.ristourneId
                ristourneId != null && ristourneId in activeRistourneIds
            }
            .sumOf { monthlyEquivalent(it.amount, it.frequency) }
        val debts = input.ledger.debts
        val committedMonthly = debts.monthlyPayment + recurringMonthly

        // Cushion accounts in the dashboard currency, except the account named by
        // excludedAccountId.
        val savingsAccounts = input.accounts.filter {
            it.countsAsCushion && it.currencyCode == currency.currencyCode && it.id != input.excludedAccountId
        }
        // Cushion priority: summed account balances first, then a declared amount, then the year's
        // estimated savings floored at zero. cushionSource records which of the three applied.
        val (cushion, cushionSource) = if (savingsAccounts.isEmpty()) {
            val declared = input.declaredCushion
            if (declared != null) {
                declared to CushionSource.DECLARED
            } else {
                budgetYear.estimatedSavings.coerceAtLeast(0L) to CushionSource.ESTIMATED
            }
        } else {
            var total = 0L
            for (account in savingsAccounts) {
                // Balances are read one at a time. Only the sum is floored at zero, so an
                // overdrawn account still reduces the other balances.
                total += repository.accountBalance(account.id)
            }
            total.coerceAtLeast(0L) to CushionSource.ACCOUNTS
        }

        val ristourneMonthly = holdings.monthlyContribution()
        // Positional copy of the budget year's settings; the argument order must match
        // PlanSettings' constructor.
        val planSettings = PlanSettings(
            budgetYear.currency,
            budgetYear.incomeTarget,
            budgetYear.expenseLimit,
            budgetYear.savingsGoal,
            budgetYear.payDay,
            budgetYear.fixedItems,
            budgetYear.customLines,
            budgetYear.cycleLabel,
            budgetYear.rollover,
        )
        // The obligations feed both obligationStatus and the open-obligation count and total
        // passed to the summary. The contribution list is the first value the evdalia flow emits.
        val obligations = obligationPlanner.monthObligations(
            planSettings,
            currencyCharges,
            input.ledger.schedules,
            input.ledger.skipped,
            emptyMap(),
            input.year,
            input.month,
            evdalia.contributions().first(),
        )
        val obligationStatus = healthCalculator.obligationStatus(income, expense, obligations)
        // Open means unsettled and not discretionary.
        val openObligations = obligations.filter { !it.settled && it.type != ObligationType.DISCRETIONARY }
        val commitments = input.ledger.commitments.filter {
            it.active && it.currencyCode == currency.currencyCode
        }
        // Envelope lines carry the planned and executed amounts of the annual plan, built from
        // active commitments in the dashboard currency.
        val annual = annualBudgetEngine.buildYear(input.year, input.month, commitments)
        val envelopes = buildEnvelopeView(annual).lines.map {
            EnvelopeLine(it.id, it.label, it.kind, it.planned, it.executed)
        }

        // A ratio stored on debts wins. Otherwise it is the monthly payment over average income as
        // a percentage: 30 000 over 150 000 gives 20.0. It is null when either value is not
        // positive.
        val debtRatio = debts.ratio ?: if (averageIncome > 0L && debts.monthlyPayment > 0L) {
            debts.monthlyPayment * 100.0 / averageIncome
        } else {
            null
        }
        // Paid-off debts are left out, and a custom rank overrides the default rank.
        val debtLines = debts.items.filter { it.remaining > 0L }.map { item ->
            val debt = item.debt()
            DebtLine(debt.customRank ?: debt.rank, debt.id, item.remaining, debt.name)
        }
        // Arguments are positional. The cushion passed in includes this month's ristourne
        // contribution.
        val summary = summaryCalculator.summarize(
            HealthInputs(
                input.year,
                input.month,
                income,
                expense,
                averageIncome,
                averageExpense,
                committedMonthly,
                cushion + ristourneMonthly,
                debts.monthlyPayment,
                debtRatio,
                debtLines,
                envelopes,
                openObligations.size,
                openObligations.sumOf { it.amount },
                obligationStatus.remaining,
                dafSettings,
                amountStep(currency),
                netRistourne,
                ristourneMonthly,
            )
        )

        // Only dreams in the dashboard currency can become the active goal.
        val dreamGoal = DreamPlanner.activeGoal(input.dreams.filter { it.currencyCode == currency.currencyCode })
        // A diagnosis or forecast failure yields null, which the later steps treat as no profile
        // or no forecast.
        val diagnosis = runCatching {
            val history = input.profile?.history ?: emptyList()
            diagnosisEngine.diagnose(repository.settings.country.first(), currency.currencyCode, history)
        }.getOrNull()
        val forecast = runCatching {
            forecastEngine.forecast(currency, holdings, diagnosis?.profile)
        }.getOrNull()

        val seasonality = forecast?.seasonality
        val now = System.currentTimeMillis()
        // A forecast only replaces the computed capacity when it is reliable.
        val capacity = forecast?.takeIf { it.reliable }?.monthlyCapacity ?: summary.capacity
        // The plan uses the chosen capacity. conservativePlan reruns it with the conservative
        // review's capacity, but only when the forecast has one.
        val dreamPlan = dreamGoal?.let {
            dreamPlanner.plan(it, holdings, capacity, amountStep(currency), now, seasonality)
        }
        val conservativePlan = if (dreamGoal != null) {
            forecast?.conservativeReview?.let {
                dreamPlanner.plan(dreamGoal, holdings, it.monthlyCapacity(), amountStep(currency), now, seasonality)
            }
        } else {
            null
        }
        // The dream plan is stored inside the summary, which is where the insight request and the
        // review payload read it from.
        return DashboardSnapshot(
            currency,
            summary.copy(dream = dreamPlan),
            dafSettings,
            cushionSource,
            holdings,
            dreamGoal,
            forecast,
            conservativePlan,
            input.flags,
            envelopes,
        )
    }

    // Reuses the cached insight only when its ym field matches the requested month. Otherwise it
    // builds a request from the current uiState, asks the advisor, and caches a successful answer.
    // An unparsable cache counts as absent. The quota is refreshed at the end on every path.
    private suspend fun loadMonthlyInsight(year: Int, month: Int) {
        // Zero-padded, so month 3 gives a key ending in -03, matching the ym field stored in the
        // cache.
        val monthKey = String.format("%04d-%02d", year, month)
        val cached = userPrefs.monthlyInsight.first()
        val cachedJson = cached?.let { runCatching { JSONObject(it) }.getOrNull() }
        if (cachedJson != null && cachedJson.optString("ym") == monthKey) {
            insightState.update {
                it.copy(insight = Insight(cachedJson.optString("headline"), cachedJson.optString("text")))
            }
        } else {
            // uiState.value may still describe the previous month or be the empty default. Without
            // a summary and a currency, no request is sent.
            val ui = uiState.value
            val summary = ui.summary
            val currency = ui.currency
            val request = if (summary != null && currency != null) {
                val pillars = JSONObject()
                putPillar(summary, pillars, "savingsRatePct", PillarKind.SAVINGS_RATE)
                putPillar(summary, pillars, "debtRatioPct", PillarKind.DEBT_RATIO)
                putPillar(summary, pillars, "cushionMonths", PillarKind.CUSHION)
                putPillar(summary, pillars, "budgetUsePct", PillarKind.BUDGET)
                val actions = JSONArray()
                // At most four actions are sent, and a missing amount is sent as 0.
                for (action in summary.actions.take(4)) {
                    actions.put(JSONObject().put("type", action.type.name).put("amountMinor", action.amount ?: 0L))
                }
                val lateIncome = ui.lateIncome
                val json = JSONObject()
                    .put("ym", monthKey)
                    .put("currency", currency.code)
                    .put("hasData", summary.hasData)
                    .put("score", summary.score)
                    .put("incomeMinor", summary.income)
                    .put("expenseMinor", summary.expense)
                    .put("savedMinor", summary.saved)
                    .put("lateIncomeMinor", lateIncome?.total() ?: 0L)
                    .put("pillars", pillars)
                    .put("actions", actions)
                // The constituted amount adds the saved amount and the ristourne share.
                val dream = summary.dream
                if (dream != null) {
                    json.put(
                        "dream",
                        JSONObject()
                            .put("targetMinor", dream.target)
                            .put("constitutedMinor", dream.saved + dream.ristourneShare)
                            .put("requiredMonthlyMinor", dream.requiredMonthly ?: 0L),
                    )
                }
                json
            } else {
                null
            }
            if (request != null) {
                // loading is cleared whether or not the call succeeds. A failure leaves the
                // insight null and is not cached, so the next load for the month asks again.
                insightState.update { it.copy(loading = true) }
                val insight = runCatching { advisor.monthlyInsight(request) }.getOrNull()
                insightState.update { it.copy(insight = insight, loading = false) }
                if (insight != null) {
                    val json = JSONObject()
                        .put("ym", monthKey)
                        .put("headline", insight.headline)
                        .put("text", insight.text)
                        .toString()
                    userPrefs.saveMonthlyInsight(json)
                }
            }
        }
        refreshQuota()
    }

    // Only premium users fetch remote opportunities, at most once a day per country and only when
    // a base URL is set. An empty or failed fetch keeps the stored list. Premium users get matches
    // from the stored list; other users get an empty list, written to localState.
    private suspend fun loadOpportunities() {
        val premium = runCatching { license.isPremium() }.getOrDefault(false)
        val country = repository.settings.country.first()
        if (premium && OPPORTUNITIES_BASE_URL.trimEnd('/').isNotBlank()) {
            // A country never fetched uses 0, so the age check passes.
            val fetchedAt = repository.opportunitiesFetchedAt(country) ?: 0L
            // The remote list is refreshed at most once a day.
            if (System.currentTimeMillis() - fetchedAt >= TimeUnit.DAYS.toMillis(1L)) {
                repository.settings.language.first()
                val fetched = runCatching { opportunitiesApi.fetch(country) }.getOrDefault(emptyList())
                if (fetched.isNotEmpty()) {
                    repository.saveOpportunities(country, fetched)
                }
            }
        }
        val stored = repository.opportunities(country).first()
        val level = store.level.first()
        val matches = if (premium) {
            opportunityEngine.matchOpportunities(stored, level, Long.MAX_VALUE)
        } else {
            emptyList()
        }
        localState.update { it.copy(premium = premium, opportunities = matches) }
    }

    // A missing pillar or a null value is left out of the JSON rather than sent as null.
    private fun putPillar(summary: HealthSummary, json: JSONObject, key: String, kind: PillarKind) {
        val value = summary.pillars.firstOrNull { it.kind == kind }?.value
        if (value != null) {
            json.put(key, value.toDouble())
        }
    }

    // Smallest meaningful amount step for the currency, in minor units.
    private fun amountStep(currency: Currency): Long {
        // Decimals above 4 are capped: 6 decimals give factor 10 000 and a step of 100 000.
        val digits = currency.decimals.coerceIn(0, 4)
        var factor = 1L
        for (i in 0 until digits) {
            factor *= 10L
        }
        // Zero-decimal currencies use 1000 units. Two decimals give 100 × 10 = 1000 minor units.
        if (currency.decimals == 0) {
            return 1000L
        }
        return factor * 10
    }

    // Sends nothing unless both a summary and a dream plan exist. The payload is built at once
    // from uiState.value and sent in viewModelScope, with force passed through to
    // advisor.dafReview. The call is ignored while an earlier request is still loading.
    fun requestDafReview(force: Boolean) {
        val ui = uiState.value
        val summary = ui.summary
        val forecast = ui.forecast
        val dream = summary?.dream
        val payload = if (summary != null && dream != null) {
            // Locale.US keeps the yyyy-MM output in ASCII digits whatever the device locale.
            val monthFormat: DateFormat = SimpleDateFormat("yyyy-MM", Locale.US)
            val review = forecast?.review
            // IDs must be 1 to 48 letters, digits, underscores or hyphens; other entries are left
            // out of the opportunities.
            val idPattern = Regex("^[A-Za-z0-9_-]{1,48}$")

            val ristournes = JSONArray()
            // Only ristournes not yet paid out are sent.
            for (item in ui.ristournes.items.filter { !it.paidOut }) {
                ristournes.put(
                    JSONObject()
                        .put("id", item.id)
                        .put("monthlyMinor", item.monthly)
                        .put("payoutYm", monthFormat.format(Date(item.payoutAt)))
                        .put("inDream", item.inDream)
                )
            }

            val envelopes = JSONArray()
            // Envelopes are summed per kind, so the payload carries one entry per kind.
            for ((kind, lines) in ui.envelopes.groupBy { it.kind }) {
                envelopes.put(
                    JSONObject()
                        .put("kind", kind.name)
                        .put("plannedMonthlyMinor", lines.sumOf { it.planned })
                        .put("executedMonthlyMinor", lines.sumOf { it.executed })
                )
            }

            val opportunities = JSONArray()
            // Up to six tracks, then up to four opportunities, so ten entries at most. Track
            // horizons are converted at 30 days a month.
            for (track in ui.trackMatches.map { it.track }.filter { idPattern.matches(it.id) }.take(6)) {
                opportunities.put(
                    JSONObject()
                        .put("id", track.id)
                        .put("sector", "TRACK")
                        .put("yieldMinPct", track.minYield)
                        .put("yieldMaxPct", track.maxYield)
                        .put("risk", track.risk)
                        .put("horizonDays", track.horizonMonths * 30)
                )
            }
            for (opportunity in ui.opportunities.map { it.opportunity }.filter { idPattern.matches(it.id) }.take(4)) {
                // Uppercased, with every character outside A–Z, digits and underscore replaced by
                // an underscore, then cut to 32 characters: "real-estate" becomes REAL_ESTATE.
                val sector = opportunity.sector.uppercase(Locale.ROOT).replace(Regex("[^A-Z0-9_]"), "_")
                opportunities.put(
                    JSONObject()
                        .put("id", opportunity.id)
                        .put("sector", sector.take(32))
                        .put("yieldMinPct", opportunity.minYield)
                        .put("yieldMaxPct", opportunity.maxYield)
                        .put("risk", opportunity.risk)
                        .put("horizonDays", opportunity.horizonDays)
                )
            }

            // With no currency, a fixed fallback code is sent. Optional dream values are sent as
            // JSON null. Review totals are divided by the period's month count, so a three-month
            // review with 900 000 recurring income sends 300 000. Without a review, this month's
            // summary figures are used and recurring expense is 0.
            val json = JSONObject()
                .put("currency", ui.currency?.code ?: "XAF")
                .put("country", ui.country)
                .put("stage", summary.stage.name)
                .put("riskProfile", ui.riskProfile)
                .put(
                    "dream",
                    JSONObject()
                        .put("targetMinor", dream.target)
                        .put("constitutedMinor", dream.constituted())
                        .put("monthsLeft", dream.monthsLeft ?: JSONObject.NULL)
                        .put("requiredMonthlyMinor", dream.requiredMonthly ?: JSONObject.NULL)
                        .put("capacityMonthlyMinor", dream.capacityMonthly)
                        .put("gapMonthlyMinor", dream.gapMonthly)
                        .put("projectedYm", dream.projectedAt?.let { monthFormat.format(Date(it)) } ?: JSONObject.NULL)
                        .put("targetYm", dream.targetAt?.let { monthFormat.format(Date(it)) } ?: JSONObject.NULL),
                )
                .put(
                    "review",
                    JSONObject()
                        .put(
                            "recurringIncomeMonthly",
                            if (review != null) review.recurringIncome / review.period.monthCount() else summary.income,
                        )
                        .put("exceptionalIncomeTotal", review?.exceptionalIncome ?: 0L)
                        .put(
                            "recurringExpenseMonthly",
                            if (review != null) review.recurringExpense / review.period.monthCount() else 0L,
                        )
                        .put(
                            "variableExpenseMonthly",
                            if (review != null) review.variableExpense / review.period.monthCount() else summary.expense,
                        )
                        .put(
                            "ristourneMonthly",
                            if (review != null) review.ristourne / review.period.monthCount() else summary.ristourneMonthly,
                        ),
                )
                .put(
                    "cushion",
                    JSONObject()
                        .put("months", summary.cushionMonths ?: 0.0)
                        .put("targetMonths", ui.dafSettings.cushionTargetMonths),
                )
                .put("debtRatioPct", summary.pillar(PillarKind.DEBT_RATIO).value ?: 0.0)
                .put("ristournes", ristournes)
                .put("envelopes", envelopes)
                .put("opportunities", opportunities)
            if (forecast != null) {
                // Seasonality is only sent when its factors are not flat.
                val seasonality = forecast.seasonality.takeUnless { it.isFlat() }
                if (seasonality != null) {
                    json.put("seasonality", JSONArray(seasonality.monthlyFactors))
                }
            }
            json
        } else {
            null
        }
        // Checked before loading is set, so a second request while one is in flight does nothing.
        if (payload != null && !dafState.value.loading) {
            dafState.update { it.copy(loading = true, error = null) }
            viewModelScope.launch {
                // A failure keeps the previous review and stores the exception message as the
                // error; a success clears the error.
                val result = runCatching { advisor.dafReview(payload, force) }
                dafState.update {
                    it.copy(
                        review = result.getOrNull() ?: it.review,
                        loading = false,
                        error = result.exceptionOrNull()?.message,
                    )
                }
            }
        }
    }

    // Stores the form, then recomputes a compound-growth projection from its text fields. An
    // unparsable rate or duration, a duration of zero or less, or no positive amount clears the
    // simulation. If uiState has no currency yet, it returns right after storing the form and
    // leaves the previous simulation in place.
    fun updateSimulator(form: SimulatorForm) {
        localState.update { it.copy(simulatorForm = form) }
        val current = localState.value.simulatorForm
        val currency = uiState.value.currency ?: return
        val decimals = currency.decimals
        var initial = parseAmountMinor(decimals, current.initialAmount) ?: 0L
        val monthly = parseAmountMinor(decimals, current.monthlyAmount) ?: 0L
        // Rates accept a comma as the decimal separator.
        val ratePct = current.annualRate.replace(',', '.').toDoubleOrNull()
        val durationMonths = current.durationMonths.toIntOrNull()
        val inflationPct = current.inflationRate.replace(',', '.').toDoubleOrNull() ?: 0.0
        val simulation = if (ratePct != null && durationMonths != null && durationMonths > 0 &&
            (initial > 0L || monthly > 0L)
        ) {
            // The duration is capped at 600 months.
            val months = durationMonths.coerceIn(1, 600)
            // The nominal annual rate is split evenly over twelve months: 6% gives 0.005 per
            // month.
            val monthlyRate = ratePct / 100.0 / 12.0
            var balance = (if (initial >= 0L) initial else 0L).toDouble()
            if (initial < 0L) {
                initial = 0L
            }
            // From here on, initial holds the running total deposited, recorded as the third field
            // of each point.
            val points = arrayListOf(SimulationPoint(0, balance.roundToLong(), initial))
            // Monthly compounding with the deposit added at the end of each month.
            for (month in 1..months) {
                // A negative deposit counts as zero. With 1 000 000 at the start, 100 000 a month
                // and a rate of 0.005, month 1 gives 1 005 000 + 100 000 = 1 105 000.
                balance = (monthlyRate + 1.0) * balance + (if (monthly < 0L) 0L else monthly)
                initial += if (monthly < 0L) 0L else monthly
                points.add(SimulationPoint(month, balance.roundToLong(), initial))
            }
            val finalValue = balance.roundToLong()
            // Inflation is compounded over months / 12 years: 2% over 24 months divides the final
            // value by 1.0404.
            val deflator = (inflationPct / 100.0 + 1.0).pow(months / 12.0)
            // The gain is the final value minus the total deposited.
            SimulationResult(points, finalValue, initial, finalValue - initial, (finalValue / deflator).roundToLong())
        } else {
            null
        }
        localState.update { it.copy(simulation = simulation) }
    }

    // A failed quota call leaves the previous figures untouched.
    suspend fun refreshQuota() {
        val quota = runCatching { advisor.quota() }.getOrNull()
        if (quota != null) {
            insightState.update { it.copy(quotaRemaining = quota.remaining, quotaLimit = quota.limit) }
        }
    }
}
