/*
 * Looks up a local group by id and forwards the repository's member or group stream for that
 * group's remote id. When no remote id is found, the member stream emits a single empty list and
 * the group stream emits a single null. Members are observed as manager only when the stored role
 * is exactly MANAGER.
 */
package app.sync2

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class EvdaliaGroupRoleSync(private val store: EvdaliaStore, private val groupId: String) {
    suspend fun collect(collector: FlowCollector<List<EvdaliaMemberEntity>>) {
        val group: EvdaliaGroupEntity? = store.db.groupDao().getByLocalId(groupId)
        val remote = group?.remoteId
        if (group != null && remote != null) {
            val isManager = group.myRole == "MANAGER"
            collector.emitAll(store.repository.observeMembers(remote, isManager))
        } else {
            collector.emit(emptyList())
        }
    }

    suspend fun collectRemoteGroup(collector: FlowCollector<Any?>) {
        val group: EvdaliaGroupEntity? = store.db.groupDao().getByLocalId(groupId)
        val remote = group?.remoteId
        // A missing group also ends up here, because its remote id is then null.
        if (remote == null) {
            collector.emit(null)
        } else {
            collector.emitAll(store.repository.observeGroup(remote))
        }
    }
}
