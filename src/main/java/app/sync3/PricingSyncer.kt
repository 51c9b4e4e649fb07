package app.sync3

import com.google.firebase.auth.FirebaseAuth
import app.sync2.FinanceStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import app.evdalia.AccountApi
import app.evdalia.HttpClient
import app.finance.Access
import app.finance.ProPricing
import app.flow.PreferencesRepository
import app.util.SubscriptionParser
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/** Récupère la config serveur : grille de prix publique (cache local) et, une fois connecté,
 * l'entitlement (essai + licence + grille perso). */
@Singleton
class PricingSyncer @Inject constructor(
    val prefs: PreferencesRepository,
    val finance: FinanceStore,
    val http: HttpClient,
    val accountApi: AccountApi,
) {
    /**
     * The Pro access as its readers take it. The stored preferences are combined as a trigger:
     * each emission rereads the trial and licence dates from finance. A missing licence end counts
     * as 0, so it never grants Pro; the trial runs the grid's trial days from the account's trial
     * start, else from the device's.
     */
    val syncState: Flow<Access> = combine(
        prefs.trialDeviceStartedAt, prefs.pricingJson, prefs.dataStore.data,
    ) { deviceStartedAt, pricingJson, _ ->
        val pricing = pricingJson
            ?.let { runCatching { SubscriptionParser.parsePlans(JSONObject(it)) }.getOrNull() }
            ?: ProPricing()
        val licenseUntil = finance.licenseActiveUntilMs() ?: 0L
        val trialStart = finance.trialStartedAtMs() ?: deviceStartedAt
        val now = System.currentTimeMillis()
        Access(
            pro = licenseUntil > now,
            licenseActiveUntilEpochMs = licenseUntil,
            trialEndsAtEpochMs = trialStart?.let { it + pricing.trialDays * 86_400_000L } ?: Long.MAX_VALUE,
            pricing = pricing,
            nowEpochMs = now,
        )
    }

    suspend fun syncPricing() {
        // Premier passage : l'instant courant est mémorisé et sert de référence.
        val lastCatalogSync = prefs.trialDeviceStartedAt.first()
            ?: run { prefs.ensureTrialDeviceStarted(); prefs.trialDeviceStartedAt.first() }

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
