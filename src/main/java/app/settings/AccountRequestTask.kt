/*
 * Runs one account action picked by kind as a suspend block. Kinds 0 and 1 hand the label to the
 * repository, kind 2 checks it as a sponsor code and writes the result into the settings state,
 * and any other kind opens the subscription page.
 */
package app.settings

import com.talrara.gestionfinancesperso.data.remote.AccountFunctionsApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class AccountRequestTask(
    private val viewModel: SettingsViewModel,
    private val label: String,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> viewModel.repository.applyLabel(label)
            1 -> viewModel.repository.updateLabel(label)
            2 -> {
                val flow = viewModel.settingsState
                viewModel.sync.validateSponsorCode(label)
                    .onSuccess {
                        // Success also clears any earlier error code.
                        flow.update { it.copy(requestSucceeded = true, requestError = null) }
                    }
                    .onFailure { e ->
                        // Use the API's error code when available
                        val code = (e as? AccountFunctionsApi.ApiException)?.code ?: "request_failed"
                        flow.update { it.copy(requestError = code) }
                    }
            }
            else -> {
                // Suspends until the preferences flow emits once, then uses only that first value.
                val id = viewModel.repository.preferences.settingsFlow.first()
                viewModel.subscription.openSubscriptionPage(id, label)
            }
        }
    }
}
