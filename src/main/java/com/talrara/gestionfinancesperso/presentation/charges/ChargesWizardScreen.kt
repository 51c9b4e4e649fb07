package com.talrara.gestionfinancesperso.presentation.charges

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency

private val WizardFrequencies = listOf(
    CommitmentFrequency.MONTHLY,
    CommitmentFrequency.WEEKLY,
    CommitmentFrequency.DAILY,
    CommitmentFrequency.QUARTERLY,
    CommitmentFrequency.YEARLY,
)

@Composable
fun ChargesWizardRoute(
    onClose: () -> Unit,
    model: ChargesWizardViewModel = hiltViewModel(),
) {
    // Collection pauses while the screen is below STARTED, so the save-triggered close runs once
    // the screen is visible again.
    val state by model.uiState.collectAsStateWithLifecycle()
    // Close the wizard once the charges have been saved.
    LaunchedEffect(state.savedCount) { if (state.savedCount != null) onClose() }
    // Go back one step, or close the wizard when already on the first step.
    BackHandler { if (!model.back()) onClose() }
    // The on-screen back action uses the same rule as the system back button: step back first, and
    // close only when back() returns false.
    ChargesWizardScreen(
        state = state,
        onBack = { if (!model.back()) onClose() },
        onToggle = model::toggle,
        onCustom = model::addCustom,
        onDraft = model::updateDraft,
        onNext = model::next,
        onSave = model::save,
    )
}
