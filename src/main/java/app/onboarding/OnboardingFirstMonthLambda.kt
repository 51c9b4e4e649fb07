/*
 * Runs the save that ends onboarding as a suspend function over a coroutine scope. It flags the
 * form as saving, resolves the chosen currency, selects it and stores the pay cycle, then tries to
 * seed the first month's projection and creates the project. Charges and income come from the view
 * model's companion helpers, fed with the form snapshot captured at construction, so later edits
 * are not seen. On success the callback learns whether the user starts now. A cancellation resets
 * the saving flag and is rethrown, while any other failure sets the error flag.
 */
package app.onboarding

import android.util.Log
import app.finance.Category
import app.finance.IncomeType
import app.finance.PayCycle
import app.util.parseAmount
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * monthKey is matched against each currency's ISO code and reused as the selected currency and the
 * project's key; amountsByMonth goes to the projector untouched.
 */
internal class OnboardingFirstMonthLambda(
    private val viewModel: OnboardingViewModel,
    private val initialState: OnboardingForm,
    private val nameResolver: (Category) -> String,
    private val monthKey: String,
    private val amountsByMonth: LinkedHashMap<String, Long>,
    private val onResult: (Boolean) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.uiState
        // Set before any repository call, so finish sees saving and returns early on repeated
        // taps.
        state.update { it.copy(saving = true) }
        val outcome = runCatching {
            val cycles = viewModel.repository.observeCurrencies().first()
            // first with a predicate throws when no currency has this ISO code; runCatching turns
            // that into a failure, so nothing after it is written.
            val activeCycle = cycles.first { it.isoCode == monthKey }
            // Read at call time rather than from the form; before the first snapshot both lists
            // are empty, giving no charges and a null income.
            val (categories, suggestions) = viewModel.selectionState.value
            val charges = OnboardingViewModel.buildEntries(
                viewModel = viewModel,
                form = initialState,
                identifiers = suggestions,
                activeCycle = activeCycle,
                nameResolver = nameResolver,
            )
            viewModel.repository.selectCurrency(monthKey)
            // BOTH counts as salaried, so a mixed income also stores a net salary; other pay
            // styles store null.
            val salaried = initialState.payStyle == IncomeType.SALARIED || initialState.payStyle == IncomeType.BOTH
            val salary = if (salaried) parseAmount(activeCycle.minorUnits, initialState.incomeText) else null
            viewModel.prefs.updateSettings(
                PayCycle(initialState.payStyle, initialState.payDay, initialState.payLastBusinessDay, netSalaryMinor = salary),
            )
            // A failed first-month projection is only logged; the project is still created.
            runCatching {
                val populated = OnboardingViewModel.buildSummary(
                    viewModel = viewModel,
                    form = initialState,
                    categories = categories,
                    cycle = activeCycle,
                    nameResolver = nameResolver,
                )
                // If several charges share a category id, the last one's name is kept in the map.
                val names = charges.associate { it.category.id to nameResolver(it.category) }
                viewModel.projector.projectFirstMonth(
                    activeCycle,
                    populated,
                    charges,
                    amountsByMonth,
                    names,
                    System.currentTimeMillis(),
                )
            }.exceptionOrNull()?.let { error ->
                Log.w("Onboarding", "Premier mois non amorcé", error)
            }
            // Null when the text does not parse; then, as with zero or a negative amount, the
            // project gets no goal name.
            val projectAmount = parseAmount(activeCycle.minorUnits, initialState.projectAmount)
            var projectName = initialState.projectTitle.trim()
            if (projectName.isBlank()) {
                projectName = viewModel.defaultProjectName(initialState.projectType)
            }
            val goalName = if (projectAmount != null && projectAmount > 0L) projectName else null
            viewModel.repository.createProject(
                monthKey,
                projectName,
                initialState.projectWhy,
                initialState.projectType,
                initialState.projectWhy,
                goalName,
                projectAmount,
                null,
            )
        }
        // Only success reaches onResult, which in finish writes the onboarding preferences;
        // choosing LATER passes false.
        if (outcome.isSuccess) {
            onResult(initialState.evdaliaChoice != EditorEvent.LATER)
        }
        val failure = outcome.exceptionOrNull()
        // Checked before the error branch so a cancelled save is rethrown rather than shown as an
        // error; saving is reset here because the final update is skipped.
        if (failure is CancellationException) {
            state.update { it.copy(saving = false) }
            throw failure
        }
        if (outcome.exceptionOrNull() != null) {
            state.update { it.copy(error = true) }
        }
        state.update { it.copy(saving = false) }
    }
}
