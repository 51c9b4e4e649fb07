package app.sync3

import com.google.firebase.auth.FirebaseAuth
import app.sync2.FinanceStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import app.evdalia.AccountApi
import network.HttpClient
import app.flow.PreferencesRepository

/** Récupère la config serveur : grille de prix publique (cache local) et, une fois connecté,
 * l'entitlement (essai + licence + grille perso). */
class PricingSyncer(
    val prefs: PreferencesRepository,
    val finance: FinanceStore,
    val http: HttpClient,
    val accountApi: AccountApi,
) {
    /**
     * finance.source.state is combined only as a trigger: its value is ignored, but each emission
     * rereads the trial and licence dates from finance.
     */
    val syncState: Flow<EntitlementSyncState> = combine(
        prefs.catalogFlow, prefs.pricingFlow, prefs.consentFlow, finance.source.state,
    ) { catalog, pricing, consent, _ ->
        EntitlementSyncState(
            pricingCacheLoadedAtMs = catalog,
            pricingVersion = pricing?.version.orEmpty(),
            trialStartedAtMs = finance.trialStartedAtMs(),
            licenseActiveUntilMs = finance.licenseActiveUntilMs(),
            currency = pricing?.currencyCode,
            hasConsent = consent?.acceptedConditions == true,
        )
    }

    suspend fun syncPricing() {
        // Premier passage : l'instant courant est mémorisé et sert de référence.
        val lastCatalogSync = prefs.catalogFlow.first()
            ?: System.currentTimeMillis().also { prefs.saveCatalogLoadedAt(it) }

        // Any failure here is swallowed so the entitlement step still runs; a non-2xx code or null
        // body keeps the cached grid.
        runCatching {
            val response = http.get("moneywise_pricing", "")
            val body = response.body
            if (response.code in 200..299 && body != null) {
                prefs.savePricing(body.toString())
            }
        }

        if (!isSignedIn()) return
        // A failed or null fetch leaves the stored trial, licence and pricing untouched.
        val ent = runCatching { accountApi.fetchEntitlement(lastCatalogSync) }.getOrNull()
        if (ent == null) return

        val trial = ent.trialStartedAtEpochMs
        if (trial != null) {
            prefs.saveTrialStartedAt(trial)
        }
        // Saved after the public grid, so a personal grid replaces it.
        ent.pricing?.let { prefs.savePricing(it.toString()) }
        finance.setLicenseActiveUntilMs(ent.licenseActiveUntilEpochMs)
    }

    /**
     * Anonymous users count as signed out, and so does any exception from Firebase.
     */
    private fun isSignedIn(): Boolean = runCatching {
        val u = FirebaseAuth.getInstance().currentUser
        u != null && !u.isAnonymous
    }.getOrDefault(false)
}
