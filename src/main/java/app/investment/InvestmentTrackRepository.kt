/*
 * Keeps user-created investment tracks in the local database and posts them to a remote API.
 * insertTrack normalizes a NewInvestmentTrack into an entity with a generated code. uploadTrack
 * reloads a row by id, serializes it to JSON and marks it uploaded only when the post succeeds.
 * The tracks and trackCount flows observe the same DAO query, while three preference flows are
 * passed through unchanged.
 */
package app.investment

import app.flow.PreferencesRepository
import app.evdalia.RemoteApi
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.CustomInvestmentTrackEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.json.JSONObject
import java.util.Locale
import java.util.UUID

/** Tracks d'investissement personnalisés (stockage local + upload best-effort). */
class InvestmentTrackRepository(
    private val database: AppDatabase,
    private val prefs: PreferencesRepository,
    private val api: RemoteApi,
) {
    val trackCountFlow = prefs.registeredCountFlow
    val trackNameFlow = prefs.lastClientNameFlow
    val trackStatusFlow = prefs.loadClientFlagFlow

    /**
     * This is a getter, so investmentTrackDao() is called on each access.
     */
    private val dao get() = database.investmentTrackDao()

    // Two separate observations of the custom_investment_tracks table
    val tracks: Flow<List<CustomInvestmentTrackEntity>> = dao.observeTracks()
    val trackCount: Flow<Int> = dao.observeTracks().map { it.size }

    /**
     * Insère un track utilisateur localement, avec un code généré "USER_xxxxxxxxxx".
     */
    suspend fun insertTrack(draft: NewInvestmentTrack): Long {
        // Takes the first 10 characters of a dash-free random UUID and uppercases them, giving a
        // 15-character code.
        val code = "USER_" + UUID.randomUUID().toString().replace("-", "").take(10).uppercase()
        // Input is normalized first. The label is trimmed, a blank description is stored as null,
        // and reversed yield bounds are swapped (8 and 3 become 3 and 8). Risk and liquidity are
        // clamped to 1..5, and a negative horizon is raised to 0.
        return dao.insertTrack(
            CustomInvestmentTrackEntity(
                code = code,
                zoneCode = draft.zoneCode,
                label = draft.label.trim(),
                description = draft.description?.trim()?.takeIf { it.isNotBlank() },
                yieldMinPct = minOf(draft.yieldMinPct, draft.yieldMaxPct),
                yieldMaxPct = maxOf(draft.yieldMinPct, draft.yieldMaxPct),
                riskLevel = draft.riskLevel.coerceIn(1, 5),
                liquidityScore = draft.liquidityScore.coerceIn(1, 5),
                horizonMonths = draft.horizonMonths.coerceAtLeast(0),
                minTicketMajor = draft.minTicketMajor,
                createdAt = System.currentTimeMillis(),
            ),
        )
    }

    suspend fun uploadTrack(trackId: Long): Boolean {
        val track = dao.getTrackById(trackId) ?: return false
        val payload = JSONObject()
            .put("zone", track.zoneCode)
            .put("lang", Locale.getDefault().language)
            .put("label", track.label)
            .put("description", track.description ?: "")
            .put("yieldMinPct", track.yieldMinPct)
            .put("yieldMaxPct", track.yieldMaxPct)
            .put("riskLevel", track.riskLevel)
            .put("liquidityScore", track.liquidityScore)
            .put("horizonMonths", track.horizonMonths)
        // A null minimum ticket leaves the key out instead of sending a value.
        track.minTicketMajor?.let { payload.put("minTicketMajor", it) }

        // Any exception from postTrack yields false, just like a refused post.
        val ok = runCatching { api.postTrack(payload) }.getOrDefault(false)
        if (ok) {
            dao.markUploaded(trackId, System.currentTimeMillis())
        }
        return ok
    }
}
