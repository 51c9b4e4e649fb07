/*
 * Runs a five-step onboarding wizard, keeping each user input in its own MutableStateFlow and
 * merging them all into one OnboardingUiState stream for the screen. The UI calls the on* setters
 * to update fields, while next and back move the step within 0..LAST_STEP. finish reads the
 * current values, looks up the selected currency, converts the target amount to minor units and
 * hands everything to FinanceRepository.completeOnboarding. At start-up, the repository's default
 * currency is pre-selected unless the user has already picked one.
 */
package com.talrara.gestionfinancesperso.presentation.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.domain.model.ProjectType
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val repository: FinanceRepository
) : ViewModel() {

    /**
     * next and back clamp every change, so the value never leaves 0..LAST_STEP.
     */
    private val step = MutableStateFlow(0) // 0..4
    private val query = MutableStateFlow("")
    private val selected = MutableStateFlow<String?>(null)
    private val projectType = MutableStateFlow(ProjectType.HOUSE)
    private val projectTitle = MutableStateFlow("")
    private val projectWhy = MutableStateFlow("")
    private val projectAmount = MutableStateFlow("")
    private val evdaliaChoice = MutableStateFlow("later")
    private val popoteMode = MutableStateFlow("envelope")
    /**
     * Set while finish is saving, so that finish ignores further calls until the save ends.
     */
    private val saving = MutableStateFlow(false)
    private val error = MutableStateFlow(false)

    init {
        // Pré-sélectionner la devise par défaut si aucune n'est encore choisie
        viewModelScope.launch {
            val defaultCode = repository.observeDefaultCurrencyCode().first()
            // Assigns only if still null, so a currency the user picked before this first value
            // arrived is kept.
            if (selected.value == null) selected.value = defaultCode
        }
    }

    /**
     * combine takes at most five flows as separate arguments, so the project fields are grouped
     * here to fit eleven inputs into one combine.
     */
    private val projectBundle: Flow<Quad<ProjectType, String, String, String>> =
        combine(projectType, projectTitle, projectWhy, projectAmount) { type, title, why, amount ->
            Quad(type, title, why, amount)
        }

    private val restBundle: Flow<Quad<String, String, Boolean, Boolean>> =
        combine(evdaliaChoice, popoteMode, saving, error) { evdalia, mode, isSaving, isError ->
            Quad(evdalia, mode, isSaving, isError)
        }

    /**
     * The upstream flows stay collected for 5 seconds after the last subscriber leaves, and
     * initialValue is shown until the first combined emission.
     */
    val uiState = combine(
        step,
        repository.observeCurrencies(),
        query,
        selected,
        combine(projectBundle, restBundle) { project, rest -> project to rest }
    ) { currentStep, currencies, currentQuery, currentSelected, bundles ->
        val (project, rest) = bundles
        OnboardingUiState(
            step = currentStep,
            currencies = currencies,
            query = currentQuery,
            selectedCode = currentSelected,
            projectType = project.a,
            projectTitle = project.b,
            projectWhy = project.c,
            projectAmount = project.d,
            evdaliaChoice = rest.a,
            popoteMode = rest.b,
            saving = rest.c,
            error = rest.d
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = OnboardingUiState()
    )

    fun onQuery(value: String) { query.value = value }
    /**
     * Picking a currency clears the error that next or finish set for a missing selection.
     */
    fun onSelect(code: String) { selected.value = code; error.value = false }
    fun onProjectType(type: ProjectType) { projectType.value = type }
    fun onProjectTitle(v: String) { projectTitle.value = v }
    fun onProjectWhy(v: String) { projectWhy.value = v }
    fun onProjectAmount(v: String) { projectAmount.value = v }
    fun onEvdaliaChoice(v: String) { evdaliaChoice.value = v }
    fun onPopoteMode(v: String) { popoteMode.value = v }

    fun next() {
        // Only step 0 is gated: with no currency chosen, the step stays put and the error flag is
        // raised.
        if (step.value == 0 && selected.value.isNullOrBlank()) {
            error.value = true
            return
        }
        // For example, calling next at step 4 leaves the step at 4.
        step.value = (step.value + 1).coerceAtMost(LAST_STEP)
    }

    fun back() {
        step.value = (step.value - 1).coerceAtLeast(0)
    }

    fun finish(onDone: () -> Unit) {
        if (saving.value) return
        val code = selected.value
        if (code.isNullOrBlank()) {
            error.value = true
            // Sends the user back to the currency step so the error is shown where it can be
            // fixed.
            step.value = 0
            return
        }
        viewModelScope.launch {
            saving.value = true
            runCatching {
                val currencies = repository.observeCurrencies().first()
                val currency = currencies.firstOrNull { it.isoCode == code }
                // If the code is not in the list, 0 minor units are used. A null result means
                // there is no usable target amount.
                val targetMinor = parseAmountToMinor(projectAmount.value, currency?.minorUnits ?: 0)
                // A blank or whitespace-only title is replaced by a label based on the project
                // type.
                val title = projectTitle.value.trim().ifBlank {
                    when (projectType.value) {
                        ProjectType.HOUSE -> "Maison"
                        ProjectType.LAND -> "Terrain"
                        ProjectType.SCHOOL -> "Scolarité"
                        ProjectType.BUSINESS -> "Commerce"
                        ProjectType.CUSHION -> "Matelas"
                        ProjectType.OTHER -> "Projet"
                    }
                }
                // The target label is sent only with a positive amount, so a null or zero amount
                // yields a null label.
                val targetLabelValue = title.takeIf { targetMinor != null && targetMinor > 0L }
                repository.completeOnboarding(
                    code,
                    title,
                    projectWhy.value,
                    projectType.value,
                    projectWhy.value,
                    targetLabelValue,
                    targetMinor,
                    popoteMode.value
                )
            }.onSuccess {
                onDone()
            }.onFailure {
                error.value = true
            }
            // Runs after success and after failure alike, so finish can be called again.
            saving.value = false
        }
    }

    companion object {
        /** Dernière étape de l'onboarding (0-indexée). */
        const val LAST_STEP = 4
    }

    /**
     * Private holder for four values, used only to group flows for combine.
     */
    private data class Quad<A, B, C, D>(
        val a: A,
        val b: B,
        val c: C,
        val d: D
    )
}
