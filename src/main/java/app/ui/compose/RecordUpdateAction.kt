/*
 * Suspend action that copies the goal with lastUpdate set to id and saves the copy through the
 * session's repository.
 */
package app.ui.compose

import app.finance.LifeGoal
import kotlinx.coroutines.CoroutineScope

class RecordUpdateAction(
    private val session: AdvisorSession,
    private val goal: LifeGoal,
    private val id: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val store = session.repository
        val updated = goal.copy(lastUpdate = id)
        store.updateLifeGoal(updated)
    }
}
