/*
 * Suspending flows that wrap a repository or sync call in UI-state flags. Credit publishing
 * deletes the matching credit row and, only on success, resets the form and runs the callback.
 * Ristourne publishing needs a signed-in permanent account, syncs the wizard's group and records
 * the synced id as done.
 */
package app.entry

import app.finance.EvdaliaGroup
import app.ui.ContributionViewModel
import app.ui.WizardDone
import app.ui.compose.ActionTask
import app.auth.AccountManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Suspending publish flow (delete old row, then callback).
 */
private suspend fun publishCredit(
    viewModel: EntryViewModel,
    editingId: Long?,
    key: String?,
    callback: ActionTask,
) {
    viewModel.uiState.update { it.copy(isSaving = true) }
    runCatching {
        // An editing id wins over the key. If both are null, key!! throws inside runCatching, so
        // the failure branch clears isSaving.
        val existingId = editingId ?: viewModel.repository.findByKey(key!!).firstOrNull()?.id
        if (existingId != null) {
            viewModel.repository.deleteById(existingId)
        }
    }.onSuccess {
        // Replacing the whole state with a fresh FormState also drops isSaving.
        viewModel.uiState.value = FormState()
        callback()
    }.onFailure {
        viewModel.uiState.update { state -> state.copy(isSaving = false) }
    }
}

/**
 * Publish a completed evdalia wizard by syncing it.
 */
private suspend fun publishRistourne(
    viewModel: ContributionViewModel,
    evdalia: EvdaliaGroup,
) {
    runCatching {
        // This runs before isPublishing is set, so a missing account reaches onError with that
        // flag untouched.
        check(AccountManager.isPermanentUserSignedIn()) { "linked_account_required" }
        viewModel.mutableUiState.update { it.copy(isPublishing = true, error = null) }
        val localIdentifier = viewModel.license.getOrCreateReferralCode()
        val profile = viewModel.prefs.profile.first()
        // A blank full name falls back to the referral code.
        val displayName = profile.fullName().ifBlank { localIdentifier }
        val synced = viewModel.evdalia.syncGroup(evdalia.id, localIdentifier, displayName)
        viewModel.analytics.logEvent(
            "ristourne_published",
            "mode" to synced.mode.name,
        )
        viewModel.mutableUiState.update {
            it.copy(
                isPublishing = false,
                phase = "published",
                wizardDone = WizardDone(synced.id, isHost = true),
            )
        }
    }.onFailure { viewModel.onError(it) }
}
