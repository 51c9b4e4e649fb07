/*
 * Backs up and restores a signed-in user's life goals and local ristourne groups as one JSON vault
 * on the account API, and keeps the user and sponsor codes in step with the server. syncAll drives
 * a pass: under a mutex it refreshes codes, pulls and restores the vault, and syncs pricing, then
 * pushes a freshly built vault after the lock is released. buildBackupJson writes the schema 1
 * format that parseDreams reads back, and the restore skips goals and groups that already exist
 * locally. With no user, or an anonymous one, the sync methods return early and
 * validateSponsorCode only stores the code locally.
 */
package app.auth

import com.google.firebase.auth.FirebaseAuth
import com.talrara.gestionfinancesperso.data.remote.AccountFunctionsApi
import app.flow.PreferencesRepository
import app.sync2.FinanceStore
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import javax.inject.Inject
import javax.inject.Singleton
import app.sync3.PricingSyncer
import app.evdalia.AccountApi
import app.finance.ProjectType
import app.finance.CategoryKind
import app.finance.EntrySource
import app.model.NewLifeGoal
import app.model.NewTransaction
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale

@Singleton
class FinanceSyncRepository @Inject constructor(
    private val finance: FinanceStore,
    private val evdalia: EvdaliaRepository,
    private val api: AccountApi,
    private val prefs: PreferencesRepository,
    private val access: PricingSyncer,
) {
    /**
     * Serializes the refresh, pull and pricing steps so that overlapping syncAll calls cannot
     * restore the vault twice at the same time.
     */
    private val syncMutex = Mutex()

    /**
     * Anonymous Firebase users count as signed out, and any exception from FirebaseAuth is turned
     * into null, so callers only need to test for null.
     */
    private fun currentUserId(): String? = runCatching {
        FirebaseAuth.getInstance().currentUser?.takeUnless { it.isAnonymous }?.uid
    }.getOrNull()

    suspend fun syncAll() {
        if (currentUserId() == null) return
        // Each step is wrapped separately so that a failed sponsor refresh or a failed pull does
        // not stop the steps after it. Errors are dropped without being reported.
        syncMutex.withLock {
            runCatching { refreshSponsor() }
            runCatching { pullBackup() }
            runCatching { access.syncPricing() }
        }
        // Runs after the pull, so the pushed vault already holds what was just restored. It sits
        // outside the lock, so two concurrent passes can both push.
        runCatching { pushBackup() }
    }

    suspend fun pushBackup() {
        val uid = currentUserId() ?: return
        // Uploads only when the stored synced UID equals the current UID. This keeps a device
        // whose vault belongs to another account, or was never restored, from overwriting the
        // server copy.
        if (prefs.accountVaultSyncedUid.first() != uid) return
        api.putVault(buildBackupJson())
    }

    suspend fun pullBackup() {
        val uid = currentUserId() ?: return
        // Restore the backup only once per signed-in user.
        if (prefs.accountVaultSyncedUid.first() == uid) return
        val vault = api.getVault()
        // A vault with no data skips parsing, but the user ID is still recorded as synced.
        vault.data?.let { parseDreams(it) }
        prefs.setLastCloudSyncUserId(uid)
    }

    /**
     * Relit le code stable depuis le serveur, puis propage le code parrain saisi hors
     * ligne vers le compte une fois l'ID obtenu.
     */
    suspend fun refreshSponsor(): String? {
        if (currentUserId() == null) return null
        val storedUserCode = finance.preferences.moneywiseUserCode.first()
        val account = api.requestUserCode(storedUserCode)
        // The server's code is authoritative. It replaces the stored one only when they differ,
        // which avoids a needless write.
        if (account.userCode != storedUserCode) {
            finance.saveSponsorCode(account.userCode)
        }
        val invitedBy = finance.preferences.moneywiseSponsorCode.first()
        // A sponsor already on the server account wins over one typed offline, and the function
        // returns here without calling applySponsorCode.
        account.sponsorCode?.let { code ->
            if (code != invitedBy) finance.setSponsorCode(code)
            return account.userCode
        }
        // Otherwise a locally stored code is sent once a user ID exists. If the server rejects it,
        // the error is swallowed and the local code is left unchanged.
        if (!invitedBy.isNullOrBlank()) {
            runCatching { api.applySponsorCode(invitedBy) }
                .getOrNull()
                ?.let { finance.setSponsorCode(it) }
        }
        return account.userCode
    }

    suspend fun validateSponsorCode(code: String): Result<String> {
        // For example, " ab12 " becomes "AB12", so comparisons do not depend on case or
        // surrounding spaces.
        val normalized = code.trim().uppercase(Locale.ROOT)
        if (normalized.isBlank()) return Result.failure(AccountFunctionsApi.ApiException("sponsor_invalid"))
        // When signed out, the code is accepted without any server check and kept locally, and
        // refreshSponsor sends it later.
        if (currentUserId() == null) {
            finance.setSponsorCode(normalized)
            return Result.success(normalized)
        }
        // On success the code returned by the server, not the input, is stored. A failure is
        // returned to the caller untouched.
        return runCatching { api.applySponsorCode(normalized) }
            .onSuccess { finance.setSponsorCode(it) }
    }

    suspend fun buildBackupJson(): JSONObject {
        val excludedIds = finance.preferences.dreamExcludedRistournes.first()
        // Only active goals are exported. The restore brings them back as new goals.
        val goals = finance.getLifeGoals().filter { it.active }
        val dreams = JSONArray().also { arr ->
            goals.forEach { g ->
                arr.put(
                    JSONObject()
                        .put("title", g.title)
                        .put("targetAmountMinor", g.targetAmountMinor)
                        .put("currencyCode", g.currencyCode)
                        .put("targetDateEpochMs", g.targetDateEpochMs ?: JSONObject.NULL)
                        .put("savedAmountMinor", g.savedAmountMinor)
                        .put("projectType", g.projectType.name)
                        .put("whyNote", g.whyNote ?: JSONObject.NULL),
                )
            }
        }
        val groups = evdalia.observeGroups().first()
        // Only commitments that came from a group are kept. Their transactions are fetched in one
        // call and later split by group.
        val commitments = finance.getAllRecurringCommitments().filter { it.sourceEvdaliaId != null }
        val transactions = finance.getTransactionsByCommitmentIds(commitments.map { it.id })
        val ristournes = JSONArray().also { arr ->
            for (group in groups.filter { it.isLocal }) {
                val c = commitments.firstOrNull { it.sourceEvdaliaId == group.id }
                // A group with no linked commitment gets an empty list, so it exports paidMinor 0
                // and a null lastPaidEpochMs.
                val txs = transactions.filter { c != null && it.commitmentId == c.id }
                // The commitment's own day is used when it exists. Otherwise the day of the start
                // date is used and clamped to 1..28: a start on the 31st gives 28.
                val day = c?.dayOfMonth ?: Calendar.getInstance()
                    .apply { timeInMillis = group.startEpochMs }
                    .get(Calendar.DAY_OF_MONTH)
                    .coerceIn(1, 28)
                arr.put(
                    JSONObject()
                        .put("name", group.name)
                        .put("contributionMinor", group.contributionMinor)
                        .put("currencyCode", group.currencyCode)
                        .put("dayOfMonth", day)
                        .put("frequency", group.frequency.name)
                        .put("startEpochMs", group.startEpochMs)
                        .put("periods", group.periods)
                        .put("managementFeeMinor", group.managementFeeMinor)
                        .put("goalLabel", group.goalLabel ?: JSONObject.NULL)
                        .put("mode", group.mode.name)
                        .put("tiersMinor", JSONArray(group.tiersMinor))
                        .put("feePolicy", group.feePolicy.name)
                        .put("myParts", group.myParts)
                        .put("amountRange", group.amountRange)
                        .put("paidMinor", txs.sumOf { it.amountMinor })
                        .put("lastPaidEpochMs", txs.maxOfOrNull { it.occurredAtEpochMs } ?: JSONObject.NULL)
                        .put("inDream", !excludedIds.contains(group.id)),
                )
            }
        }
        // Groups that have a remote ID and are marked excluded are listed by remote ID, so the
        // exclusion can be applied on another device whose local IDs differ.
        val excludedRemote = JSONArray().also { arr ->
            groups.filter { it.remoteId != null && excludedIds.contains(it.id) }.forEach { group ->
                arr.put(group.remoteId)
            }
        }
        return JSONObject()
            .put("schema", 1)
            .put("dreams", dreams)
            .put("ristournes", ristournes)
            .put("excludedRemote", excludedRemote)
    }

    private suspend fun parseDreams(json: JSONObject) {
        // Titles are compared after trimming and lowercasing, so "Car " and "car" count as the
        // same goal. The set is built once, before the loop.
        val existingDreamTitles = finance.getLifeGoals().map { it.title.trim().lowercase(Locale.ROOT) }.toSet()
        json.optJSONArray("dreams")?.let { arr ->
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                val title = obj.optString("title").trim()
                if (title.isBlank()) continue
                val key = title.lowercase(Locale.ROOT)
                if (key in existingDreamTitles) continue
                val added = finance.saveLifeGoal(
                    NewLifeGoal(
                        title = title,
                        targetAmountMinor = obj.optLong("targetAmountMinor", 0L),
                        currencyCode = obj.optString("currencyCode", "XAF"),
                        targetDateEpochMs = if (obj.isNull("targetDateEpochMs")) null else obj.optLong("targetDateEpochMs"),
                        projectType = runCatching { ProjectType.valueOf(obj.optString("projectType")) }
                            .getOrDefault(ProjectType.OTHER),
                        whyNote = if (obj.isNull("whyNote")) null else obj.optString("whyNote").takeIf { it.isNotBlank() },
                    ),
                )
                val saved = obj.optLong("savedAmountMinor", 0L)
                // The saved amount needs a second write, made as a copy of the goal just created.
                if (saved > 0) finance.updateLifeGoal(added.copy(savedAmountMinor = saved))
            }
        }
        val ristournes = json.optJSONArray("ristournes")
        // Local ristournes are matched by normalized name and start date.
        val existingRistournes = evdalia.observeGroups().first()
            .filter { it.isLocal }
            .map { it.name.trim().lowercase(Locale.ROOT) to it.startEpochMs }
            .toSet()
        if (ristournes != null) {
            for (i in 0 until ristournes.length()) {
                val obj = ristournes.optJSONObject(i) ?: continue
                val name = obj.optString("name").trim()
                val startEpochMs = obj.optLong("startEpochMs", 0L)
                // A group is a duplicate only when its trimmed, lowercased name and its start time
                // both match a local group. The start time defaults to 0 when absent.
                if (name.isBlank() || (name.lowercase(Locale.ROOT) to startEpochMs) in existingRistournes) continue
                val contribution = obj.optLong("contributionMinor", 0L)
                val currency = obj.optString("currencyCode", "XAF")
                val calendar = Calendar.getInstance().apply { timeInMillis = startEpochMs }
                // The day is clamped both when it is derived from the start date and when it is
                // read, so a stored 30 becomes 28.
                val day = obj.optInt("dayOfMonth", calendar.get(Calendar.DAY_OF_MONTH).coerceIn(1, 28))
                    .coerceIn(1, 28)
                val remote = evdalia.openGroupLocal(
                    name = name,
                    contributionMinor = contribution,
                    currencyCode = currency,
                    dayOfMonth = day,
                    frequency = runCatching { CommitmentFrequency.valueOf(obj.optString("frequency")) }
                        .getOrDefault(CommitmentFrequency.MONTHLY),
                    startEpochMs = startEpochMs,
                    periods = obj.optInt("periods", 12),
                    managementFeeMinor = obj.optLong("managementFeeMinor", 0L),
                    goalLabel = if (obj.isNull("goalLabel")) null else obj.optString("goalLabel").takeIf { it.isNotBlank() },
                )
                // inDream defaults to true, so only an explicit false marks the new group as
                // excluded.
                if (!obj.optBoolean("inDream", true)) {
                    finance.setRistourneInDream(remote.id, false)
                }
                val paid = obj.optLong("paidMinor", 0L)
                // The paid total is restored as a single transaction, not as the individual
                // payments.
                if (paid > 0) {
                    createRistourneTransaction(
                        remote.id,
                        remote.currencyCode,
                        name,
                        paid,
                        if (obj.isNull("lastPaidEpochMs")) null else obj.optLong("lastPaidEpochMs"),
                    )
                }
            }
        }
        val excludedRemote = json.optJSONArray("excludedRemote")
        // A missing or empty exclusion list ends the restore here.
        if (excludedRemote == null || excludedRemote.length() <= 0) return
        val excludedIds = buildSet {
            for (i in 0 until excludedRemote.length()) {
                add(excludedRemote.optString(i))
            }
        }
        // This matches groups from any source by remote ID, including groups that were not created
        // by this restore.
        for (group in evdalia.observeGroups().first().filter { it.remoteId in excludedIds }) {
            finance.setRistourneInDream(group.id, false)
        }
    }

    private suspend fun createRistourneTransaction(
        groupId: String,
        currencyCode: String,
        groupName: String,
        amountMinor: Long,
        occurredAtEpochMs: Long?,
    ) {
        // Relies on the commitment that openGroupLocal linked to the group through
        // sourceEvdaliaId. If there is none, nothing is recorded.
        val commitment = finance.getAllRecurringCommitments().firstOrNull { it.sourceEvdaliaId == groupId } ?: return
        val categories = finance.getAllCategories()
        // A category with code SAVINGS is preferred, then the first EXPENSE category. If neither
        // exists, the transaction is skipped.
        val category = (
            categories.firstOrNull { it.code == "SAVINGS" }
                ?: categories.firstOrNull { it.kind == CategoryKind.EXPENSE }
            ) ?: return
        finance.addTransaction(
            NewTransaction(
                amountMinor = amountMinor,
                currencyCode = currencyCode,
                categoryId = category.id,
                note = "Reprise des cotisations · $groupName",
                occurredAtEpochMs = occurredAtEpochMs ?: System.currentTimeMillis(),
                source = EntrySource.MANUAL,
                commitmentId = commitment.id,
            ),
        )
    }
}
