package app.ui

import kotlinx.coroutines.flow.update

/** Adds (variant 0) or renames (otherwise) through [ContributionViewModel.evdalia]; a failure's message goes into the UI state. */
internal suspend fun ContributionViewModel.saveDraftCoroutine(
    variant: Int,
    name: String,
    status: String,
    pending: String,
) {
    val result = if (variant == 0) {
        runCatching { evdalia.addMember(name, status, pending) }
    } else {
        runCatching { evdalia.renameMember(name, status, pending) }
    }
    // Only a failure touches the UI state; a success leaves any earlier error message as it was.
    result.onFailure { err ->
        mutableUiState.update { it.copy(error = err.message) }
    }
}
