/*
 * Routes each emitted Boolean into HomeViewModel state, and the constructor used to build the
 * collector picks the target. A true value passed through applyEnabled triggers a remote check.
 * The stored flag becomes true only when both the input and that check agree.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

// kind 0 : isEnabled -> confirmedEnabled (vérifié à distance ; un échec vaut false)
// kind 1 : valeur -> updateState.sponsorLocked
class EnabledFlagCollector private constructor(
    private val kind: Int,
    private val viewModel: HomeViewModel,
) : FlowCollector<Boolean> {

    constructor(viewModel: HomeViewModel) : this(1, viewModel)

    // Le scope est reçu mais pas utilisé.
    constructor(viewModel: HomeViewModel, scope: CoroutineScope) : this(0, viewModel)

    override suspend fun emit(value: Boolean) {
        when (kind) {
            0 -> applyEnabled(value)
            else -> viewModel.updateState.update { old -> old.copy(sponsorLocked = value) }
        }
    }

    suspend fun applyEnabled(enabled: Boolean) {
        val target = viewModel.confirmedEnabled
        // False short-circuits here without calling the API.
        if (!enabled) {
            target.value = false
            return
        }
        val confirmed = runCatching { viewModel.sessionManager.api.checkEnabled() }.getOrDefault(false)
        target.value = confirmed
    }
}
