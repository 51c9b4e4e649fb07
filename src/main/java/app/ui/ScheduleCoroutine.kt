/*
 * Two view-model actions wrap a repository call with the same state updates. Each sets busy and
 * clears the error, then sets a message key on success or the exception message on failure, and
 * clears busy in both cases.
 */
package app.ui

import kotlinx.coroutines.flow.update

/**
 * Planification équilibrée et rotation du code d'invitation ; les appels `suspend`
 * du dépôt restent hors de `update`.
 */
internal suspend fun ContributionViewModel.runScheduleBalanced(id: String) {
    runCatching {
        _uiState.update { it.copy(busy = true, error = null) }
        // A false result still ends normally, with the infeasible message in place of the balanced
        // one.
        val ok = evdalia.assignPayoutPeriods(id)
        _uiState.update {
            it.copy(busy = false, message = if (ok) "schedule_balanced" else "schedule_infeasible")
        }
    }.onFailure { e ->
        _uiState.update { ui -> ui.copy(busy = false, error = e.message) }
    }
}

internal suspend fun ContributionViewModel.runInviteRotated(id: String) {
    runCatching {
        _uiState.update { it.copy(busy = true, error = null) }
        // The returned value is not used, and the rotated message is set only after this call
        // returns without throwing.
        evdalia.refreshGroupCode(id)
        _uiState.update { ui -> ui.copy(busy = false, message = "invite_rotated") }
    }.onFailure { e ->
        _uiState.update { ui ->
            ui.copy(busy = false, error = e.message ?: "error")
        }
    }
}
