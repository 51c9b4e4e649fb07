/*
 * Gathers everything these screens show into one immutable value, covering loading, tab, cycle
 * period, review, settings, dream planning, report, catalog, simulator, message and AI state. The
 * defaults describe a fresh start: loading is true, the review tab is selected, the current cycle
 * is chosen, and every nullable part is absent.
 */
package app.ui.compose

import app.cycle.CycleCalendar
import app.finance.Access
import app.finance.CatalogZone
import app.finance.Currency2
import app.finance.DafReview
import app.finance.DafSettings
import app.finance.DreamContext
import app.finance.DreamPlan
import app.finance.IncomeReliability
import app.finance.LifeGoal
import app.finance.RistourneSavings
import app.budget3.InvestmentSimulation

/**
 * When not given, year and month are the first and second parts of the pair CycleCalendar returns
 * for the current time, each read by its own call. Nullable fields start as null, collections
 * start empty, countryCode starts as "CG" and maxRisk starts at 3.
 */
data class DafUiState(
    val loading: Boolean = true,
    val tab: TabType = TabType.REVIEW,
    val year: Int = CycleCalendar.getCycleForMillis(System.currentTimeMillis()).first,
    val month: Int = CycleCalendar.getCycleForMillis(System.currentTimeMillis()).second,
    val currency: Currency2? = null,
    val review: DafReview? = null,
    val settings: DafSettings = DafSettings(),
    val cushionSource: CushionSource = CushionSource.ESTIMATED,
    val ristourne: RistourneSavings = RistourneSavings(),
    val dreamGoal: LifeGoal? = null,
    val dreamContext: DreamContext? = null,
    val dreamYearPlan: DreamPlan? = null,
    val reviewedPeriods: Set<String> = emptySet(),
    val accelerator: Accelerator = Accelerator(),
    val report: ReportUiState = ReportUiState(),
    val incomeReliability: IncomeReliability? = null,
    val envelopes: List<String> = emptyList(),
    val countryCode: String = "CG",
    val access: Access = Access(),
    val applied: Set<String> = emptySet(),
    val zone: CatalogZone? = null,
    val tracks: List<TrackBundle> = emptyList(),
    val customIds: Map<String, String> = emptyMap(),
    val sharedIds: Set<String> = emptySet(),
    val maxRisk: Int = 3,
    val premium: Boolean = false,
    val opportunities: List<String> = emptyList(),
    val simulator: SimulatorForm = SimulatorForm(),
    val simulation: InvestmentSimulation? = null,
    val message: Message? = null,
    val ai: AiState = AiState()
)
