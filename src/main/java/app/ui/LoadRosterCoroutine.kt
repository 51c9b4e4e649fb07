/*
 * Builds a Flow from an optional name or key and forwards each of its items to the collector with
 * emitAll, which suspends until that flow completes. A null name gives an empty flow, and a null
 * key falls back to a FlowAdapter over a new GroupDetail.
 */
package app.ui

import app.ui.compose.FlowAdapter
import app.common.FlowStage
import app.sync2.MonthlyReportBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow

suspend fun loadRosterGroup(
    collector: FlowCollector<Any?>,
    pair: Pair<String?, String?>,
    repository: ContributionViewModel,
) {
    val name = pair.first
    val key = pair.second
    // Only the first element decides emptiness; key may still be null.
    val flow: Flow<Any?> = if (name == null) {
        emptyFlow()
    } else {
        qh.s_2(
            FlowStage(FlowAdapter(a1.u_2(repository.evdalia, name, key, null, 13)), RosterLoadStep(4, null), 2),
            CoroutineStub(3, 0, null),
        )
    }
    collector.emitAll(flow)
}

suspend fun loadRosterMembers(
    collector: FlowCollector<Any?>,
    key: String?,
    repository: ContributionViewModel,
) {
    val flow: Flow<Any?> = if (key == null) {
        FlowAdapter(GroupDetail(), 2)
    } else {
        val name = key
        // The group is observed by key itself.
        val secondFlow = repository.evdalia.observeGroup(name)
        qh.u0_2.t(
            secondFlow,
            MonthlyReportBuilder(null, repository, key),
        )
    }
    collector.emitAll(flow)
}
