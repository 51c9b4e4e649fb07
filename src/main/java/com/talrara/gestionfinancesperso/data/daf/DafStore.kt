/*
 * Holds the data side of the DAF feature. Preference flows and setters pass straight through to
 * UserPreferencesDataStore. Custom tracks are read from the catalog DAO and exposed two ways: as
 * (id, InvestmentTrack) pairs, and as the set of ids already shared. addCustomTrack normalizes
 * user input before inserting a row. shareCustomTrack reads an existing row, sends it to
 * OpportunitiesApi, and stamps it as shared only when the service accepts it, which makes that id
 * appear in sharedTrackIds.
 */
package com.talrara.gestionfinancesperso.data.daf

import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.CustomInvestmentTrackEntity
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.OpportunitiesApi
import com.talrara.gestionfinancesperso.domain.model.CatalogLabels
import com.talrara.gestionfinancesperso.domain.model.InvestmentTrack
import kotlinx.coroutines.flow.map
import org.json.JSONObject
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Couche données de la fonction DAF : persistance des paramètres (préférences), des
 * suggestions appliquées et des recommandations « maison » (pistes), et appel au
 * service de mutualisation pour partager une piste.
 */
@Singleton
class DafStore @Inject constructor(
    private val db: AppDatabase,
    private val prefs: UserPreferencesDataStore,
    private val api: OpportunitiesApi,
) {
    // ---- Préférences ----
    val appliedActions = prefs.dafApplied
    val declaredCushionMinor = prefs.dafDeclaredCushion
    val maxRisk = prefs.dafMaxRisk

    /**
     * The key is forwarded unchanged; any check on it is left to the preferences store.
     */
    suspend fun markApplied(key: String) = prefs.markDafApplied(key)
    suspend fun setDeclaredCushion(minor: Long?) = prefs.setDafDeclaredCushion(minor)
    /**
     * No clamping happens here, unlike riskLevel in addCustomTrack, so any Int reaches the
     * preferences store.
     */
    suspend fun setMaxRisk(level: Int) = prefs.setDafMaxRisk(level)

    // ---- Pistes « maison » ----
    val customTracks = db.catalogDao().observeCustomTracks().map { rows ->
        rows.map { e ->
            e.id to InvestmentTrack(
                e.code,
                setOf(e.zoneCode),
                CatalogLabels(e.label, null),
                e.description?.let { CatalogLabels(it, null) },
                e.yieldMinPct,
                e.yieldMaxPct,
                e.riskLevel,
                e.liquidityScore,
                e.horizonMonths,
                e.minTicketMajor,
                1000,
                true,
            )
        }
    }
    /**
     * Derived from the same DAO observation as customTracks; only rows whose sharedAtEpochMs has
     * been set by shareCustomTrack count as shared.
     */
    val sharedTrackIds = db.catalogDao().observeCustomTracks().map { rows ->
        rows.filter { it.sharedAtEpochMs != null }.map { it.id }.toSet()
    }

    /** Crée une piste maison (locale). Retourne son identifiant. */
    suspend fun addCustomTrack(input: NewInvestmentTrack): Long {
        // The generated code is "USER_" followed by the first ten hex digits of a random UUID,
        // uppercased, so it is fifteen characters long.
        val dao = db.catalogDao()
        // Code aléatoire préfixé « USER_ ».
        val code = "USER_" + UUID.randomUUID().toString()
            .replace("-", "").take(10).uppercase()
        // Used only as the creation time; the shared timestamp starts as null.
        val now = System.currentTimeMillis()
        // Input is normalized before storage. For example, yields 8 and 3 are stored as min 3 and
        // max 8, risk 7 becomes 5, horizon -2 becomes 0, a ticket of 0 becomes null, and a blank
        // description becomes null.
        return dao.insertCustomTrack(
            CustomInvestmentTrackEntity(
                code = code,
                zoneCode = input.zoneCode,
                label = input.label.trim(),
                description = input.description?.trim()?.ifBlank { null },
                yieldMinPct = minOf(input.yieldMinPct, input.yieldMaxPct),
                yieldMaxPct = maxOf(input.yieldMinPct, input.yieldMaxPct),
                riskLevel = input.riskLevel.coerceIn(1, 5),
                liquidityScore = input.liquidityScore.coerceIn(1, 5),
                horizonMonths = input.horizonMonths.coerceAtLeast(0),
                minTicketMajor = input.minTicketMajor?.takeIf { it > 0 },
                sharedAtEpochMs = null,
                createdAtEpochMs = now,
            ),
        )
    }

    /**
     * Removes the row whatever its shared state; nothing is sent to the service.
     */
    suspend fun deleteCustomTrack(id: Long) {
        db.catalogDao().deleteCustomTrack(id)
    }

    /**
     * Partage une piste existante avec l'intelligence collective. Renvoie
     * true si le service l'a acceptée, et marque alors la piste comme partagée.
     * Envoie le contenu de la piste (label/description/chiffres/zone/langue).
     */
    suspend fun shareCustomTrack(id: Long): Boolean {
        // An unknown id returns false without calling the service, the same result as a refusal.
        val e = db.catalogDao().customTrack(id) ?: return false
        // A null description is sent as an empty string, and the language is the device's default
        // locale language, such as "fr".
        val payload = JSONObject()
            .put("zone", e.zoneCode)
            .put("lang", Locale.getDefault().language)
            .put("label", e.label)
            .put("description", e.description ?: "")
            .put("yieldMinPct", e.yieldMinPct)
            .put("yieldMaxPct", e.yieldMaxPct)
            .put("riskLevel", e.riskLevel)
            .put("liquidityScore", e.liquidityScore)
            .put("horizonMonths", e.horizonMonths)
        // The key is omitted entirely when there is no minimum ticket.
        e.minTicketMajor?.let { payload.put("minTicketMajor", it) }
        // Any exception thrown by suggestTrack is reported as false, the same as a rejection.
        val accepted = runCatching { api.suggestTrack(payload) }.getOrDefault(false)
        if (accepted) db.catalogDao().markCustomTrackShared(id, System.currentTimeMillis())
        return accepted
    }
}
