/*
 * Runs one suspending job against a HomeViewModel, chosen by test; the scope argument is not used.
 * Case 0 keeps collecting combined sources, while the other cases run once and return.
 */
package app.settings

import app.finance.TransactionType
import app.model.NewUserCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

// Tâches de fond de [HomeViewModel], réunies en une seule classe ; [test] choisit la tâche.
class CoroutineTask(
    private val repo: HomeViewModel,
    private val test: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(fruit: CoroutineScope) {
        when (test) {
            // combine emits a pair whenever either source emits, once both have emitted at least
            // once; collect does not return while the flows stay open.
            0 -> combine(repo.identityPort.pulse, repo.areaPort.store.stops) { identity, store -> identity to store }
                .collect { repo.onSourcesChanged(it) }

            1 -> {
                // Both sources run before refreshExpiry, so the expiry is recomputed after them.
                repo.areaPort.store.run()
                repo.identityPort.run()
                repo.refreshExpiry()
            }

            2 -> {
                // catalogueKey.second must be a Number; its long value is the fetch key.
                val update = repo.catalogueGateway.fetch((repo.catalogueKey.second as Number).toLong())
                repo.premiumFlag.update { current -> current.copy(catalog = update) }
            }

            3 -> {
                repo.teamCloud.load()
                repo.refreshExpiry()
            }

            4 -> {
                repo.teamCloud.release()
                repo.refreshExpiry()
            }

            else -> {
                // Blank or whitespace-only input returns early, so nothing is saved and the field
                // is not cleared.
                val code = repo.jammer.value.trim()
                if (code.isEmpty()) return
                // A true flag saves an expense category, false an income one.
                val type = if (repo.bullCommands.value) TransactionType.EXPENSE else TransactionType.INCOME
                repo.areaPort.save(NewUserCategory(code, type))
                repo.jammer.value = ""    // vide le champ de saisie
            }
        }
    }
}
