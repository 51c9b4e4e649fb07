/*
 * Drives a step-by-step budget assistant screen. A coroutine started at construction loads the
 * currency, categories and recompute years from the repository into one state flow, then calls
 * refresh to fill in monthly averages and fixed charges. User actions rewrite that state through
 * atomic update calls, moving step through INCOME, CHARGES, SAVINGS, PRIORITIES and RESULT. On
 * reaching RESULT, buildSummary turns the state into input for the formatter's plan. buildChart
 * then reapplies per-envelope cap edits before handing the plan to the chart builder.
 */
package app.budget4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.budget3.BudgetCalculator
import app.budget3.BudgetMath
import app.budget3.LedgerService
import app.finance.BudgetAssistantInput
import app.finance.BudgetPlan
import formatting.SummaryFormatter
import java.math.BigDecimal
import java.util.Calendar
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.sync2.FinanceStore

class BudgetViewModel(
    internal val repository: FinanceStore,
    private val calculator: BudgetMath,
    private val formatter: SummaryFormatter,
    private val chartBuilder: BudgetCalculator,
    internal val summaryBuilder: LedgerService,
) : ViewModel() {

    /**
     * Read once at construction, so a view model kept alive into a new year keeps querying the
     * year it started in.
     */
    internal val currentYear: Int =
        Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Same-module code can write this mutable flow, while observers get the read-only uiState view
     * of it.
     */
    internal val state = MutableStateFlow(BudgetAssistantUiState())
    val uiState = state.asStateFlow()

    init {
        viewModelScope.launch {
            val currency = repository.activeCurrency()
                ?: repository.ensureDewCurrency()
            // The screen leaves its loading state as soon as a currency is known, before
            // categories and years arrive.
            state.update { it.copy(loading = false, currency = currency, currentYear = currentYear) }
            val categories = repository.activeCategories()
            // Recompute years are fetched only when the current year has recompute entries;
            // otherwise the set stays empty.
            val recomputeSourceCategories =
                repository.hasRecomputeEntries(currentYear)
            val recomputeYears =
                if (recomputeSourceCategories) repository.recomputeYears().toSet()
                else emptySet()
            state.update {
                it.copy(
                    categories = categories,
                    recomputeYears = recomputeYears,
                    yearsLoaded = true,
                )
            }
            // Runs after categories and years are in the state so that refresh reads loaded
            // values; it launches its own coroutine.
            refresh()
        }
    }

    fun setAmount(value: Long) =
        state.update { s ->
            val minor = s.currency?.minorUnits ?: 0
            // Minor units default to 0 while the currency is unknown, so 12345 with no currency
            // becomes "12345".
            s.copy(incomeText = formatAmount(minor, value))
        }

    fun setPriorityLimit(value: Int) =
        state.update {
            it.copy(
                priorityLimit = value.coerceIn(0, 50),
                step = BudgetStep.PRIORITIES,
            )
        }

    fun nextStep() {
        state.update { s ->
            when (s.step) {
                // Income must parse to a positive amount before CHARGES is reached; otherwise the
                // state is returned unchanged.
                BudgetStep.INCOME ->
                    if (s.parseIncome() > 0) s.copy(step = BudgetStep.CHARGES) else s

                BudgetStep.CHARGES ->
                    s.copy(step = BudgetStep.SAVINGS)

                BudgetStep.SAVINGS ->
                    s.copy(step = BudgetStep.PRIORITIES)

                BudgetStep.PRIORITIES -> {
                    // A null summary, which happens without a currency, leaves budgetDrafts null;
                    // goal edits are cleared so buildChart does not apply edits made against an
                    // earlier plan.
                    val summary = buildSummary(s)
                    s.copy(
                        step = BudgetStep.RESULT,
                        budgetDrafts =
                            if (summary == null) null
                            else formatter.createPlan(summary),
                        goalEdits = emptyMap(),
                    )
                }

                BudgetStep.RESULT -> s
            }
        }
    }

    fun goBack(): Boolean {
        val cur = state.value
        // Returns false without changing state on the first step or while saving; otherwise moves
        // to the previous entry in declaration order, so RESULT goes back to PRIORITIES, which
        // relies on INCOME being the first BudgetStep entry.
        if (cur.step == BudgetStep.INCOME || cur.isSaving) return false
        state.update { s ->
            val idx = BudgetStep.entries.indexOf(s.step)
            s.copy(step = BudgetStep.entries[idx - 1])
        }
        return true
    }

    fun refresh() {
        viewModelScope.launch {
            // The state is read once at launch, so a recompute selection changed while the queries
            // run only takes effect on the next refresh.
            val s = state.value
            // A null year list is passed unless a partial recompute is selected.
            val years =
                if (!s.isRecomputePartial) null
                else s.recomputeSelectedYears.toList()
            val feb =
                summaryBuilder.averageMonthlyBudgets(
                    year = currentYear,
                    recompute = s.isRecomputePartial,
                    selectedYears = years,
                )
            val fixedMinor =
                summaryBuilder.computeFixedMonthlyMinor(
                    fixedCategoryIds = s.fixedCategoryIds,
                    year = currentYear,
                    recompute = s.isRecomputePartial,
                    selectedYears = years,
                )
            state.update {
                it.copy(
                    averageMonthlyBudgets = feb,
                    calculatedFixedChargesMinor = fixedMinor,
                )
            }
        }
    }

    fun buildChart(s: BudgetAssistantUiState): BudgetPlan? {
        // Returns null until a plan draft exists and a currency is set.
        val base = s.budgetDrafts ?: return null
        val summary = buildSummary(s) ?: return null
        var adjusted =
            base.copy(
                envelopes =
                    base.envelopes.map { env ->
                        val edit = s.goalEdits[env.kind]
                            ?: return@map env
                        // Envelopes without an edit are kept as they are; for edited ones, the
                        // posts are summed to compare with the new cap.
                        val sum =
                            env.posts.sumOf { post ->
                                post.monthlyMinor
                            }
                        // Scale posts down proportionally when they exceed the edited cap.
                        if (sum <= edit || sum <= 0L) {
                            // Posts already within the cap, or summing to zero or less, only get
                            // the new cap, which also keeps the division below from dividing by
                            // zero.
                            env.copy(capMinor = edit)
                        } else {
                            // Multiplying before dividing limits truncation: posts 300 and 100
                            // (sum 400) with cap 200 become 300*200/400 = 150 and 100*200/400 =
                            // 50.
                            env.copy(
                                capMinor = edit,
                                posts =
                                    env.posts.map { post ->
                                        post.copy(
                                            monthlyMinor =
                                                post.monthlyMinor * edit / sum,
                                        )
                                    },
                            )
                        }
                    },
            )
        return chartBuilder.projectBudget(
            adjusted,
            summary,
        )
    }

    companion object {
        fun formatAmount(
            minorUnits: Int,
            value: Long,
        ): String {
            // Treats value as a count of minor units, clamping a negative unit count to 0, so
            // 12340 with 2 units is 123.40.
            val d = BigDecimal.valueOf(value, max(minorUnits, 0))
            // Trailing zeros are dropped, giving 123.4, while zero becomes BigDecimal.ZERO so it
            // prints as "0" rather than a scaled zero such as 0.00.
            val s =
                if (d.signum() == 0) BigDecimal.ZERO
                else d.stripTrailingZeros()
            // toPlainString avoids exponent notation, so formatAmount(0, 1500), stripped to
            // 1.5E+3, still returns "1500".
            return s.toPlainString()
        }

        fun buildSummary(s: BudgetAssistantUiState): BudgetAssistantInput? {
            // Returns null without a currency, because the input needs its ISO code and minor
            // units.
            val c = s.currency ?: return null
            val templates = s.priorityTemplates
            val priorities =
                s.priorities
            return BudgetAssistantInput(
                currencyCode = c.isoCode,
                minorUnits = c.minorUnits,
                incomeMinor = s.parseIncome(),
                fixedChargesMinor = s.fixedChargesMinor,
                creditMinor = s.creditMinor,
                priorities =
                    templates.filter {
                        // Keeps the templates whose code is among the selected priorities, in
                        // template order.
                        it.code in priorities
                    },
                priorityLimit = s.priorityLimit,
                selectedReduceIds = s.selectedReduceIds,
                // The food average only counts when a selected priority covers the food category.
                foodAverageMinor =
                    if (
                        s.foodCategoryId != null &&
                        templates.any { template ->
                            template.code in priorities &&
                                template.categoryIds.any { it.equals(s.foodCategoryId, ignoreCase = true) }
                        }
                    ) s.foodCategoryAvgMinor else 0L,
                foodCategoryId = s.foodCategoryId,
                averageMonthlyBudgets = s.averageMonthlyBudgets,
            )
        }
    }
}
