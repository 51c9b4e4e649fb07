package app.ui.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

// Coroutine bodies launched by DashboardViewModel: kind 0 collects the commitment data,
// other kinds refresh the trial status (failures ignored) and reload the opportunities.
private class CommitmentCoroutine(private val kind: Int, private val p: DashboardViewModel) {

    suspend fun run(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val self = p
                val repo = self.repository
                // The combined flow waits until all three flows have emitted, then re-emits a
                // Triple of the latest values on any change.
                combine(
                    repo.observeAccounts(),
                    repo.observeEntries("commitment"),
                    repo.observeCurrency()
                ) { accounts, commitments, currency -> Triple(accounts, commitments, currency) }
                    .collect(CommitmentCollector(self, scope))
            }
            else -> {
                val self = p
                // Any exception from the refresh is swallowed, so the opportunities below are
                // always reloaded.
                runCatching {
                    self.license.refreshTrialStatus()
                }
                self.loadOpportunities()
            }
        }
    }
}
