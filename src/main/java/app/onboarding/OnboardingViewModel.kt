/*
 * Holds the onboarding wizard's form in a mutable state flow that each user action edits with one
 * update. The form is merged with the repository's currencies and a cached snapshot of income
 * categories and charge suggestions into the UI state. On creation the view model launches default
 * category seeding and a collector that keeps that snapshot current. next and back walk the step
 * enum, and next refuses to leave the currency step without a chosen code. finish checks the code
 * and runs the first-month save in the view model scope; only a successful save writes the
 * onboarding flags and default currency and tells the caller whether to start now.
 */
package app.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.budget3.BudgetMath
import app.budget3.Charge
import app.budget3.Income
import app.finance.Category
import app.finance.ChargeSuggestion
import app.finance.Currency2
import app.finance.IncomeType
import app.finance.ProjectType
import app.flow.PreferencesRepository
import app.projection.BudgetProjector
import app.sync2.FinanceStore
import app.util.parseAmount
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import android.content.Context
import androidx.datastore.preferences.core.edit
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.util.name

/**
 * State holder for the onboarding wizard.
 */
@HiltViewModel
class OnboardingViewModel @Inject constructor(
    internal val repository: FinanceStore,
    private val monthCalculator: BudgetMath,
    internal val projector: BudgetProjector,
    internal val prefs: PreferencesRepository,
) : ViewModel() {
    /**
     * Single source of form input; the save works on the copy read when finish starts.
     */
    internal val uiState = MutableStateFlow(OnboardingForm())
    /**
     * First holds the income categories, second the charge suggestions; both stay empty until the
     * combine in init emits.
     */
    internal val selectionState =
        MutableStateFlow<Pair<List<Category>, List<ChargeSuggestion>>>(emptyList<Category>() to emptyList<ChargeSuggestion>())

    /**
     * The two launches run independently, so seeding and the first snapshot have no guaranteed
     * order.
     */
    init {
        viewModelScope.launch {
            repository.seedDefaultCategories()
        }
        viewModelScope.launch {
            combine(
                repository.observeIncomeCategories(),
                repository.observeChargeSuggestions(),
            ) { incomeCats: List<Category>, suggestions: List<ChargeSuggestion> ->
                incomeCats to suggestions
            }.collect { snapshot ->
                selectionState.value = snapshot
            }
        }
    }

    /**
     * combine waits for all three sources, so the initial value with empty lists shows until then;
     * WhileSubscribed(5_000) keeps upstream alive five seconds after the last collector leaves.
     */
    internal val state: StateFlow<OnboardingUiState> =
        combine(
            this.uiState,
            this.repository.observeCurrencies(),
            this.selectionState,
        ) { form, list, outcome ->
            OnboardingUiState(
                form = form,
                availableCurrencies = list,
                availableCategories = outcome.first,
                availableExpenseCategories = outcome.second,
            )
        }
            .stateIn(
                this.viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                OnboardingUiState(form = OnboardingForm(), availableCurrencies = emptyList(), availableCategories = emptyList(), availableExpenseCategories = emptyList()),
            )

    fun next() {
        uiState.update { current ->
            val current2 =
                if (current.step == OnboardingStep.CURRENCY && current.selectedCode.isNullOrBlank()) {
                    current.copy(error = true)
                } else {
                    val symbols = OnboardingStep.entries
                    // Past the last step the step stays unchanged; error is not cleared when
                    // advancing.
                    val i = current.step.ordinal + 1
                    // From ordinal 1 this moves to ordinal 2; from the last step i equals
                    // entries.size, so the step stays.
                    val copy =
                        current.copy(
                            step = if (i >= 0 && i < symbols.size) symbols[i] else current.step,
                        )
                    copy
                }
            current2
        }
    }

    fun back() {
        // On the first step ordinal - 1 is -1, and getOrElse keeps the current step.
        uiState.update { current ->
            val copy =
                current.copy(
                    step =
                        OnboardingStep.entries.getOrElse(
                            index = current.step.ordinal - 1,
                            defaultValue = { current.step },
                        ),
                )
            copy
        }
    }

    fun onQuery(query: String) = uiState.update { it.copy(query = query) }

    /**
     * Choosing a code clears the error set by next or finish.
     */
    fun onSelect(code: String) = uiState.update { it.copy(selectedCode = code, error = false) }

    fun onIncome(text: String) = uiState.update { it.copy(incomeText = text) }

    fun onIncomeCategory(id: Long) = uiState.update { it.copy(incomeCategoryId = id) }

    fun onIncomeReceived(received: Boolean) = uiState.update { it.copy(incomeReceived = received) }

    /** A charge with a typed amount is dropped; one without gets an empty amount to fill in. */
    fun toggleCharge(key: String) = uiState.update {
        // A present key is removed whatever its text; an absent key is added with an empty amount
        // text.
        it.copy(charges = if (key in it.charges) it.charges - key else it.charges + (key to ""))
    }

    /**
     * Also adds the key when it was never toggled, so typing an amount selects the charge.
     */
    fun onChargeAmount(key: String, text: String) = uiState.update { it.copy(charges = it.charges + (key to text)) }

    fun onProjectType(type: ProjectType) = uiState.update { it.copy(projectType = type) }

    fun onProjectTitle(title: String) = uiState.update { it.copy(projectTitle = title) }

    fun onProjectWhy(why: String) = uiState.update { it.copy(projectWhy = why) }

    fun onProjectAmount(amount: String) = uiState.update { it.copy(projectAmount = amount) }

    fun onEvdaliaChoice(choice: EditorEvent) = uiState.update { it.copy(evdaliaChoice = choice) }

    fun onPopoteMode(mode: String) = uiState.update { it.copy(popoteMode = mode) }

    fun onPayStyle(style: IncomeType) = uiState.update { it.copy(payStyle = style) }

    fun onPayDay(day: Int) = uiState.update { it.copy(payDay = day) }

    fun onPayLastBusinessDay(last: Boolean) = uiState.update { it.copy(payLastBusinessDay = last) }

    /** The steps that offer a skip move on without what they ask. */
    fun skip() = next()

    /**
     * Saves the choices (first month, pay cycle, project), then marks onboarding done with the
     * popote mode and hands back whether the user starts now. Repeated taps while saving are ignored.
     */
    fun finish(context: Context, onFinished: (Boolean) -> Unit) {
        val form = uiState.value
        // The saving flag is set by the save job once it runs.
        if (form.saving) return
        val code = form.selectedCode
        if (code.isNullOrBlank()) {
            // Sends the user back to the currency step with the error shown.
            uiState.update { it.copy(error = true, step = OnboardingStep.CURRENCY) }
            return
        }
        // Passed to the save as its success callback; the preference write completes before
        // onFinished receives startNow.
        val done: (Boolean) -> Unit = { startNow ->
            viewModelScope.launch {
                prefs.dataStore.edit {
                    it[PreferencesRepository.ONBOARDING_DONE] = true
                    it[PreferencesRepository.DEFAULT_CURRENCY] = code
                    // Popote mode comes from the snapshot taken at the start of finish.
                    it[PreferencesRepository.POPOTE_MODE] = form.popoteMode
                }
                onFinished(startNow)
            }
        }
        viewModelScope.launch {
            // The resolver keeps the context for the save's duration, and a fresh empty map is
            // handed to the projector for per-month amounts.
            OnboardingFirstMonthLambda(this@OnboardingViewModel, form, { context.name(it) }, code, LinkedHashMap(), done).invoke(this)
        }
    }

    /** Fallback project title, chosen by the [ProjectType] ordinal. */
    internal fun defaultProjectName(type: ProjectType): String =
        when (type.ordinal) {
            // Follows ProjectType declaration order; an enum with more than six constants throws
            // for the extra ones.
            0 -> "Maison"
            1 -> "Terrain"
            2 -> "Scolarité"
            3 -> "Commerce"
            4 -> "Matelas"
            5 -> "Projet"
            else -> throw NoWhenBranchMatchedException()
        }

    /**
     * Helpers take the form and lists explicitly so the save can call them with its captured
     * snapshot.
     */
    companion object {
            /** Parse the typed planned amounts into charges. */
            internal fun buildEntries(
                viewModel: OnboardingViewModel,
                form: OnboardingForm,
                identifiers: List<ChargeSuggestion>,
                activeCycle: Currency2,
                nameResolver: (Category) -> String,
            ): List<Charge> = identifiers.mapNotNull { charge ->
                val activeAmounts = form.charges[charge.key] ?: return@mapNotNull null
                // A suggestion is kept only when its key is in form.charges and its text parses in
                // the currency's minor units; unparseable selected charges are dropped without
                // notice.
                val minor = parseAmount(activeCycle.minorUnits, activeAmounts) ?: return@mapNotNull null
                // The suggestion's own title wins over the resolved category name.
                val title = charge.title ?: charge.category.let { nameResolver(it) }
                Charge(
                    title = title,
                    category = charge.category,
                    amountMinor = minor,
                    optional = charge.optional,
                )
            }

            /**
             * Assemble the starting [Income] from the wizard selection and typed
             * inputs; the pay day is only kept for salaried income without a
             * flexible pay day.
             */
            internal fun buildSummary(
                viewModel: OnboardingViewModel,
                form: OnboardingForm,
                categories: List<Category>,
                cycle: Currency2,
                nameResolver: (Category) -> String,
            ): Income? {
                // Returns null when the income text does not parse or the chosen category is
                // missing from the list, for example an empty list before the first snapshot. With
                // no chip chosen, the income goes to the first income category offered (the salary).
                val amount = parseAmount(cycle.minorUnits, form.incomeText) ?: return null
                // With no chip chosen and categories [id 3, id 7], id 3 is used; a chosen id
                // missing from the list makes the next line return null.
                val chosen = form.incomeCategoryId ?: categories.firstOrNull()?.id
                val category = categories.firstOrNull { it.id == chosen } ?: return null
                // Same salaried rule as the pay-cycle save.
                val salaried = form.payStyle == IncomeType.SALARIED || form.payStyle == IncomeType.BOTH
                // dayOfMonth is null for other pay styles or when paid on the last business day;
                // SALARIED with payDay 25 and the flag off keeps 25.
                return Income(
                    title = nameResolver(category),
                    category = category,
                    amountMinor = amount,
                    alreadyReceived = form.incomeReceived,
                    dayOfMonth = form.payDay.takeIf { salaried && !form.payLastBusinessDay },
                )
            }
        }
}
