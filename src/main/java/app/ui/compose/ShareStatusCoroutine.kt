package app.ui.compose

import kotlinx.coroutines.flow.update

/**
 * Variant 0 applies the track write in the database, variant 1 shares the
 * track and reports the outcome in the screen state.
 */
class ShareStatusCoroutine(
    val viewModel: DashboardViewModel,
    val trackId: Long,
    val variant: Int
) {

    suspend fun run() {
        // Any variant other than 0 takes the sharing path.
        when (variant) {
            0 -> {
                // Deletes the row only; no screen message is posted.
                viewModel.store.database.trackDao().deleteById(trackId)
            }
            else -> {
                val shared = viewModel.store.uploadTrack(trackId)
                // The upload result picks between the two messages.
                viewModel.screenState.update { it.copy(message = if (shared) Message.SHARED else Message.SHARE_FAILED) }
            }
        }
    }
}
