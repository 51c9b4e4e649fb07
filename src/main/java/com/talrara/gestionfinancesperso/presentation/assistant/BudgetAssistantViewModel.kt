/*
 * Builds a budget plan through a step-by-step wizard whose whole screen state lives in one `_ui`
 * flow. On creation it loads the currency, category averages, commitments, credit installments and
 * existing lines once, and seeds income, fixed charges and the food floor from them. Input
 * callbacks then change the state. `generate` turns that state into an engine input and stores the
 * plan it gets back. `editedPlan` applies user edits to that plan and validates it, and `apply`
 * writes the result. `generate` does nothing until loading has set a currency, and `apply` does
 * nothing until a plan exists.
 */
package com.talrara.gestionfinancesperso.presentation.assistant

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.data.ai.BudgetAssistantEngine
import com.talrara.gestionfinancesperso.domain.model.BudgetAssistantInput
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.BudgetPlan
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.PlanSource
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.usecase.ComputeCategoryAveragesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ValidateBudgetPlanUseCase
import com.talrara.gestionfinancesperso.domain.util.Frequencies
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import java.util.Calendar
import javax.inject.Inject
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Assistant de budget : pré-remplit ce que l’app connaît, demande le reste, propose, édite, applique tout d’un coup. */
@HiltViewModel
class BudgetAssistantViewModel @Inject constructor(
    private val repository: FinanceRepository,
    private val engine: BudgetAssistantEngine,
    private val computeAverages: ComputeCategoryAveragesUseCase,
    private val validate: ValidateBudgetPlanUseCase,
) : ViewModel() {

    /**
     * Read once at construction, so every load and the final apply use this year even if the
     * calendar year changes while the screen is open.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR)

    private val _ui = MutableStateFlow(BudgetAssistantUiState())
    val uiState: StateFlow<BudgetAssistantUiState> = _ui.asStateFlow()

    /**
     * Each flow is read with first(), so the state is a one-time snapshot and later repository
     * changes do not update it.
     */
    init {
        viewModelScope.launch {
            val currency = repository.defaultCurrency()
            val categories = repository.observeCategories().first()
            val groups = repository.observeCategoryGroups().first()
            // Current-year and previous-year rows are joined, so the averages can cover up to two
            // years of history.
            val allRows = repository.observeYearRows(year, LedgerScope.ALL).first() +
                repository.observeYearRows(year - 1, LedgerScope.ALL).first()
            val avgs = computeAverages(categories, groups, allRows, currency.isoCode)

            // Only active commitments in the default currency count, because the amounts are
            // summed with no conversion.
            val ledgerCommitments = repository.commitments().filter { it.active && it.currencyCode == currency.isoCode }
            val ledgerIncome = ledgerCommitments
                .filter { it.kind == CommitmentKind.INCOME }
                .sumOf { Frequencies.monthlyEquivalent(it.amountMinor, it.frequency) }
            // Income, optional commitments and commitments tied to a credit are left out of fixed
            // charges. Credit payments come instead from the installments due this month, summed
            // below.
            val fixedObligations = ledgerCommitments.filter {
                it.kind != CommitmentKind.INCOME && !it.optional && it.sourceCreditId == null
            }
            // Calendar.MONTH is zero-based, so +1 gives the 1–12 month expected here; e.g. March
            // is 2 + 1 = 3.
            val (periodStart, periodEnd) = PeriodRanges.monthRange(year, Calendar.getInstance().get(Calendar.MONTH) + 1)
            val creditMinor = repository.observeInstallmentsDue(periodStart, periodEnd).first()
                .sumOf { it.paymentMinor }

            // A ledger income of zero or less falls back to the observed monthly average.
            val income = if (ledgerIncome > 0) ledgerIncome else avgs.incomeMonthlyMinor
            val foodCode = repository.foodFloorCategoryCode()
            // Uses the average of the category whose code matches the food-floor code, ignoring
            // case. It is 0 when no code is set or no average matches.
            val food = foodCode?.let { code -> avgs.averages.firstOrNull { it.category.code.equals(code, ignoreCase = true) }?.monthlyMinor } ?: 0L
            val fixedSeed = fixedObligations.sumOf { Frequencies.monthlyEquivalent(it.amountMinor, it.frequency) }
            val fixedLabels = fixedObligations.map { it.title to Frequencies.monthlyEquivalent(it.amountMinor, it.frequency) }
            // A zero food average leaves the field empty instead of showing 0.
            val food0 = if (food > 0) plain(food, currency.minorUnits) else ""
            val income0 = plain(income, currency.minorUnits)
            _ui.update {
                it.copy(
                    loading = false,
                    currency = currency,
                    incomeText = income0,
                    observedIncomeMinor = avgs.incomeMonthlyMinor,
                    creditMinor = creditMinor,
                    fixedChargesMinor = fixedSeed,
                    chargeTitles = fixedLabels,
                    averages = avgs.averages,
                    priorityTemplates = repository.observePriorityTemplates().first(),
                    foodCategoryCode = foodCode,
                    foodFloorText = food0,
                    currentLines = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first(),
                )
            }
            // An availability failure is swallowed and the default engine is kept. Cloud is chosen
            // only with pro and a remaining quota above zero, where null counts as zero. Otherwise
            // on-device is chosen if available, and rules if not.
            runCatching { engine.availability() }.getOrNull()?.let { a ->
                val initial = when {
                    a.pro && (a.remaining ?: 0) > 0 -> PlanSource.CLOUD
                    a.onDevice -> PlanSource.ON_DEVICE
                    else -> PlanSource.RULES
                }
                _ui.update { it.copy(engine = initial, onDeviceAvailable = a.onDevice, proActive = a.pro, remaining = a.remaining, limit = a.limit) }
            }
        }
    }

    // --- saisie ---
    fun onIncome(v: String) = _ui.update { it.copy(incomeText = v) }

    /**
     * Adds the code if it is missing and removes it if present. Priorities are a set of template
     * codes, matched against `priorityTemplates` in `input`.
     */
    fun togglePriority(code: String) = _ui.update {
        it.copy(priorities = if (code in it.priorities) it.priorities - code else it.priorities + code)
    }

    /**
     * Clamped to 0–50; e.g. 70 becomes 50 and -5 becomes 0.
     */
    fun onSavingsPct(v: Int) = _ui.update { it.copy(savingsPct = v.coerceIn(0, 50)) }

    fun toggleReduce(id: Long) = _ui.update {
        it.copy(reduceIds = if (id in it.reduceIds) it.reduceIds - id else it.reduceIds + id)
    }

    fun onFoodFloor(v: String) = _ui.update { it.copy(foodFloorText = v) }

    fun onEngine(e: PlanSource) = _ui.update { it.copy(engine = e) }

    /** Modifie un montant (enveloppe ou poste) du plan proposé. */
    fun onEdit(key: String, v: String) = _ui.update { it.copy(edits = it.edits + (key to v)) }

    /**
     * Does nothing on the last step. On the INCOME step it also waits until the parsed income is
     * positive.
     */
    fun next() = _ui.update {
        val ordinal = it.step.ordinal
        val nextStep = AssistantStep.entries.getOrNull(ordinal + 1) ?: return@update it
        if (it.step == AssistantStep.INCOME && it.incomeMinor <= 0L) it else it.copy(step = nextStep)
    }

    /** @return true si le retour a été consommé, false sinon. */
    fun back(): Boolean {
        // Returning false lets the caller handle the back press itself. This happens on the first
        // step or while a generation or apply is running.
        val s = _ui.value
        if (s.step == AssistantStep.INCOME || s.generating || s.applying) return false
        // Relies on INCOME being the step at ordinal 0; any other step at ordinal 0 would index
        // -1.
        _ui.update { it.copy(step = AssistantStep.entries[it.step.ordinal - 1]) }
        return true
    }

    /**
     * Returns null until loading has set a currency, which blocks `generate` and `editedPlan`.
     */
    private fun input(s: BudgetAssistantUiState): BudgetAssistantInput? {
        val currency = s.currency ?: return null
        return BudgetAssistantInput(
            currencyCode = currency.isoCode,
            minorUnits = currency.minorUnits,
            incomeMonthlyMinor = s.incomeMinor,
            fixedChargesMonthlyMinor = s.fixedChargesMinor,
            creditMonthlyMinor = s.creditMinor,
            priorities = s.priorityTemplates.filter { it.code in s.priorities },
            savingsGoalPct = s.savingsPct,
            reduceCategoryIds = s.reduceIds,
            foodFloorMinor = s.minor(s.foodFloorText),
            foodCategoryCode = s.foodCategoryCode,
            averages = s.averages,
        )
    }

    /**
     * The input and the engine choice come from the state snapshot taken at the call, not from the
     * state when the coroutine runs.
     */
    fun generate() {
        val s = _ui.value
        val inp = input(s) ?: return
        if (s.generating) return
        viewModelScope.launch {
            _ui.update { it.copy(generating = true) }
            val outcome = engine.generate(inp, s.engine)
            // A new plan clears earlier edits. Quota values keep their previous numbers when the
            // outcome leaves them null.
            _ui.update {
                it.copy(
                    generating = false,
                    step = AssistantStep.RESULT,
                    plan = outcome.plan,
                    fallback = outcome.fallback,
                    edits = emptyMap(),
                    remaining = outcome.remaining ?: it.remaining,
                    limit = outcome.limit ?: it.limit,
                )
            }
        }
    }

    /** Plan courant avec les éditions appliquées, validé contre les guardrails. */
    fun editedPlan(s: BudgetAssistantUiState = _ui.value): BudgetPlan? {
        // Edits are keyed "post:<kind>:<categoryId>" for a post and "env:<kind>" for an envelope,
        // as written by `onEdit`.
        val plan = s.plan ?: return null
        val inp = input(s) ?: return null
        val edits = s.edits
        val updated = plan.copy(
            envelopes = plan.envelopes.map { env ->
                val posts = env.posts.map { post ->
                    edits["post:${env.kind}:${post.categoryId}"]?.let { post.copy(monthlyMinor = s.minor(it)) } ?: post
                }
                val envMonthly = edits["env:${env.kind}"]?.let { s.minor(it) } ?: env.monthlyMinor
                // An envelope is never below the sum of its posts. For example, an envelope edited
                // to 300 with posts summing to 350 becomes 350.
                env.copy(monthlyMinor = maxOf(envMonthly, posts.sumOf { it.monthlyMinor }), posts = posts)
            },
        )
        // Returns whatever the validation use case produces from the edited plan and the same
        // input used for generation.
        return validate(updated, inp)
    }

    /** Valide puis applique le plan édité d’un coup. */
    fun apply(envelopeTitles: Map<BudgetLineKind, String>, postTitles: Map<Long, String>) {
        // Works from the current state, so the plan written is the edited and validated one, not
        // the raw engine output.
        val plan = editedPlan() ?: return
        if (_ui.value.applying) return
        viewModelScope.launch {
            _ui.update { it.copy(applying = true) }
            // The repository's result is kept in `appliedCount` for the screen to show.
            val n = repository.applyBudgetPlan(year, plan, envelopeTitles, postTitles)
            _ui.update { it.copy(applying = false, appliedCount = n) }
        }
    }

    /**
     * Turns minor units into a plain decimal string; e.g. 123456 with 2 units gives "1234.56". A
     * negative unit count is treated as 0.
     */
    private fun plain(minor: Long, units: Int): String = BigDecimal.valueOf(minor, units.coerceAtLeast(0)).toPlainString()
}
