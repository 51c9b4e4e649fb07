package app.sync2

import app.finance.FeePolicy
import app.finance.Frequency
import app.finance.GroupMode
import app.finance.UserLookup
import app.model.OpenEvdaliaInput
import app.evdalia.MemberRepository
import app.evdalia.EvdaliaGroupApi
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaCycleEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import com.talrara.gestionfinancesperso.data.remote.EvdaliaFunctionsApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

class ContributionRepository(
    private val database: AppDatabase,
    private val groupRepository: MemberRepository,
    private val remoteApi: EvdaliaGroupApi
) {

    suspend fun lookupUser(query: String): UserLookup {
        val trimmed = query.trim()
        // This cast throws if the response is not a JSON object.
        val response = remoteApi.call("lookup_user") { it.put("query", trimmed) } as JSONObject
        val found = response.optBoolean("found", false)
        // A missing or blank displayName becomes null. The found and self flags default to false
        // when absent.
        val displayName = response.optString("displayName").ifBlank { null }
        val self = response.optBoolean("self", false)
        return UserLookup(found, displayName, self)
    }

    suspend fun markInboxItem(id: String, dismissed: Boolean) {
        // Calling put with a null value on JSONObject removes the key, so "status" is omitted when
        // the item is not dismissed.
        val status = if (dismissed) "DISMISSED" else null
        remoteApi.call("inbox_mark") {
            it.put("id", id)
            it.put("status", status)
        }
    }

    fun observeContributions(groupId: String): Flow<List<EvdaliaContribution>> =
        database.reportDao().observeContributionsByGroup(groupId)
            .map { list -> list.map { it.toEvdaliaContribution() } }

    fun observeGroup(id: String): Flow<EvdaliaGroup?> =
        database.reportDao().observeGroup(id)
            .map { it?.toEvdaliaGroup() }

    fun observeGroups(): Flow<List<EvdaliaGroup>> =
        database.reportDao().observeGroups()
            .map { list -> list.map { it.toEvdaliaGroup() } }

    fun observeMembers(groupId: String): Flow<List<EvdaliaMember>> =
        database.reportDao().observeMembers(groupId)
            .map { list -> list.map { it.toEvdaliaMember() } }

    suspend fun createEvdalia(
        name: String,
        contributionMinor: Long,
        currencyCode: String,
        dueDay: Int,
        frequency: Frequency,
        startEpochMs: Long,
        periods: Int,
        managementFeeMinor: Long,
        goalLabel: String?,
        mode: GroupMode,
        tiersMinor: List<Long>,
        feePolicy: FeePolicy,
        myParts: Int,
        amountRange: Boolean
    ): EvdaliaGroup {
        val now = System.currentTimeMillis()
        val groupId = UUID.randomUUID().toString()
        // This is a local-only code, such as "LOC-3F9A1C": six hex digits from a random UUID with
        // the dashes removed, then uppercased.
        val inviteCode = "LOC-" + UUID.randomUUID().toString().replace("-", "").take(6).uppercase()
        // Clamping to 1–28 keeps the commitment's dayOfMonth valid in every month, including
        // February.
        val cycle = dueDay.coerceIn(1, 28)
        // A blank name falls back to a default. Periods are clamped to 1–520, and amountRange is
        // kept only in MULTI mode.
        val group = EvdaliaGroupEntity(
            id = groupId,
            name = name.trim().ifBlank { "Evdalia local" },
            inviteCode = inviteCode,
            managerMwCode = "",
            frequency = frequency.name,
            cycleMonths = 12,
            contributionMinor = contributionMinor,
            currencyCode = currencyCode,
            startEpochMs = startEpochMs,
            userRole = "MANAGER",
            remoteGroupId = null,
            syncStatus = "LOCAL",
            joinedAt = now,
            updatedAt = now,
            periods = periods.coerceIn(1, 520),
            managementFeeMinor = managementFeeMinor.coerceAtLeast(0L),
            goalLabel = goalLabel?.trim()?.takeIf { it.isNotBlank() },
            mode = mode.name,
            tiersMinor = tiersMinor.joinToString(","),
            feePolicy = feePolicy.name,
            myParts = myParts.coerceAtLeast(1),
            amountRange = amountRange && mode == GroupMode.MULTI
        )
        val reportDao = database.reportDao()
        // The group row is inserted before its members and the commitment that carry its id.
        reportDao.insertGroup(group)
        reportDao.insertMembers(listOf(EvdaliaMemberEntity(
            id = UUID.randomUUID().toString(),
            groupId = groupId,
            displayName = "Moi",
            mwCode = null,
            role = "MANAGER",
            joinOrder = 0,
            turnPosition = null,
            isActive = true,
            parts = group.myParts
        )))
        // Register the group's contribution as a recurring budget commitment.
        val budgetDao = database.settingsDao()
        // The amount comes from the built entity, so it reflects the clamped periods, fee and
        // parts rather than the raw arguments.
        budgetDao.upsertWithId(RecurringCommitmentEntity(
            name = "Evdalia · ${group.name}",
            type = "TONTINE",
            amountMinor = computeTotalContribution(group),
            currencyCode = currencyCode,
            frequency = frequency.name,
            evdaliaGroupEntityId = groupId,
            dayOfMonth = cycle,
            createdAt = now,
            updatedAt = now
        ))
        return group.toEvdaliaGroup()
    }

    /**
     * Opens a group on the remote service, mirrors it locally as SYNCED,
     * and registers the recurring commitment.
     */
    @Throws(EvdaliaFunctionsApi.ApiException::class, JSONException::class)
    suspend fun createRemoteEvdalia(input: OpenEvdaliaInput): EvdaliaGroup {
        // The remote call runs first, so if it throws, no local group, member, cycle or commitment
        // rows are written.
        val remote = remoteApi.createGroup(
            name = input.name.trim(),
            managerDisplayName = input.managerDisplayName.trim().ifBlank { "Gestionnaire" },
            frequency = input.frequency.name,
            cycleMonths = input.cycleMonths.coerceIn(1, 12),
            contributionMinor = input.contributionMinor,
            currencyCode = input.currencyCode,
            startEpochMs = input.startEpochMs,
            mode = input.mode.name,
            tiersMinor = input.tiersMinor,
            periods = input.periods.coerceAtLeast(0),
            managementFeeMinor = input.managementFeeMinor.coerceAtLeast(0L),
            feePolicy = input.feePolicy.name,
            myParts = input.myParts.coerceAtLeast(1),
            amountRange = input.amountRange
        )
        val now = System.currentTimeMillis()
        val groupId = UUID.randomUUID().toString()
        // The local id is independent of the server's id, which is kept in remoteGroupId. Tiers
        // fall back to the input when the server returns none. Periods, fee, mode, fee policy and
        // parts are taken from the input, not the response.
        val group = EvdaliaGroupEntity(
            id = groupId,
            name = remote.groupName,
            inviteCode = remote.inviteCode,
            managerMwCode = input.managerMwCode.trim().uppercase(),
            frequency = remote.frequency,
            cycleMonths = remote.cycleMonths,
            contributionMinor = remote.contributionMinor,
            currencyCode = remote.currencyCode,
            startEpochMs = remote.startEpochMs,
            userRole = "MANAGER",
            remoteGroupId = remote.groupId,
            syncStatus = "SYNCED",
            joinedAt = now,
            updatedAt = now,
            periods = input.periods.coerceAtLeast(0),
            managementFeeMinor = input.managementFeeMinor.coerceAtLeast(0L),
            goalLabel = input.goalLabel?.trim()?.takeIf { it.isNotBlank() },
            mode = input.mode.name,
            tiersMinor = remote.tiersMinor.ifEmpty { input.tiersMinor }.joinToString(","),
            feePolicy = input.feePolicy.name,
            myParts = input.myParts.coerceAtLeast(1),
            amountRange = remote.amountRange
        )
        val reportDao = database.reportDao()
        // Members are fetched by the remote id but stored under the local groupId.
        reportDao.insertGroup(group)
        // Mirror the server roster.
        reportDao.insertMembers(groupRepository.fetchMembers(remote.groupId, true).map { it.toMemberEntity(groupId) })
        // Seed the opening cycle locally.
        val duration = when (input.frequency) {
            // Each cycle month counts as 28 days for weekly and bi-weekly groups (7 days × 4, or
            // 14 days × 2) and as 30 days otherwise. For example, cycleMonths = 3 with WEEKLY
            // gives 3 × 604,800,000 × 4 = 7,257,600,000 ms, which is 84 days.
            Frequency.WEEKLY -> input.cycleMonths * 604_800_000L * 4
            Frequency.BI_WEEKLY -> input.cycleMonths * 1_209_600_000L * 2
            else -> input.cycleMonths * 2_592_000_000L
        }
        reportDao.insertCycle(
            EvdaliaCycleEntity(
                id = UUID.randomUUID().toString(),
                groupId = groupId,
                cycleNumber = 0,
                startEpochMs = input.startEpochMs,
                endEpochMs = input.startEpochMs + duration
            )
        )
        // These run only after the group, its members and cycle 0 have been stored.
        buildSchedule(groupId)
        syncRecurringCommitment(groupId)
        return group.toEvdaliaGroup()
    }

}
