/*
 * Finishes syncing a local group with its remote copy. The extra work runs only when a member and
 * a different target id are both present. In that case two report-DAO operations involving the
 * target id and the member's id run first, one after the other. The group is then saved with the
 * remote invite code and id, a normalized code, SYNCED status, the current time and the owner
 * flag.
 */
package app.sync2

import app.dao.ObligationAckQuery
import app.room.RoomCalls
import app.evdalia.RemoteGroup
import app.evdalia.EvdaliaOperation
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity

suspend fun evdaliaSyncCoroutine(member: EvdaliaMemberEntity?, targetId: String?, repository: ContributionRepository, groupName: String, input: RemoteGroup, rawCode: String, group: EvdaliaGroupEntity) {
    val database: AppDatabase = repository.database
    // Both calls are skipped when either value is missing or the ids match, for example member.id
    // "a" and targetId "a".
    if (member == null || targetId == null || member.id == targetId) {

    } else {
        val firstDao = database.reportDao()
        // Each call goes through RoomCalls.performSuspending on the report DAO's database and
        // finishes before the next step starts.
        RoomCalls.performSuspending(ObligationAckQuery(2, targetId, groupName, member.id), firstDao.db, false, true)
        val secondDao = database.reportDao()
        RoomCalls.performSuspending(EvdaliaOperation(4, targetId, member.id), secondDao.db, false, true)
    }
    // The stored code is trimmed and uppercased, so " ab1 " is saved as "AB1", and updatedAt is
    // the wall-clock time of this save.
    database.reportDao().saveGroup(
        group.copy(
            inviteCode = input.inviteCode,
            code = rawCode.trim().uppercase(),
            remoteId = input.groupId,
            syncStatus = "SYNCED",
            updatedAt = System.currentTimeMillis(),
            isOwner = input.isOwner
        )
    )

}
