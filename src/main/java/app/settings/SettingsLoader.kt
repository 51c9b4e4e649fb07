/*
 * Runs one of four loading jobs against HomeViewModel, selected by kind. Kinds 0 and 1 suspend
 * while collecting flows into collectors. Kind 2 imports the catalog once, and any other kind
 * activates the typed license key.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import app.actions.SummaryCollector

class SettingsLoader(
    private val viewModel: HomeViewModel,
    private val kind: Int,
) {
    suspend fun run(scope: CoroutineScope) {
        when (kind) {
            0 -> viewModel.identity.isEnabled.collect(EnabledFlagCollector(viewModel, scope))
            1 -> viewModel.repository.observeChanges().collect(SummaryCollector(6, viewModel, scope))
            2 -> {
              // A failed import yields null, which is then recorded as up to date with no plan.
              val plan = runCatching { viewModel.catalogManager.importCatalog() }.getOrNull()
                viewModel.updateState.update { old ->
                    old.copy(
                        catalogPlan = plan?.takeIf { !it.hasNoChanges },
                        catalogChecking = false,
                        catalogUpToDate = plan == null || plan.hasNoChanges,
                    )
                }
            }
            else -> {
                val code = viewModel.licenseKeyInput.value.trim()
                // A blank key returns before any activation attempt or message change.
                if (code.isBlank()) return
                val ok = runCatching { viewModel.licenseGateway.activate(code) }.getOrDefault(false)
                viewModel.licenseKeyError.value = if (ok) "ok" else "fail"
                if (ok) viewModel.refreshExpiry()
            }
        }
    }
}
