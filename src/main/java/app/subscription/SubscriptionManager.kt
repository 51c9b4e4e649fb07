package app.subscription

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.sync2.FinanceStore
import app.evdalia.RemoteApi
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.SecureRandom
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Abonnement MoneyWise : code de parrainage local, ouverture de la page
 * d'abonnement et suivi de la date de fin d'abonnement.
 */
@Singleton
class SubscriptionManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: FinanceStore,
    private val api: RemoteApi,
) {
    companion object {
        const val ABONNEMENT_PAGE_URL = "https://shop.example/moneywise/abonnement"

        /** Codes parrainage Crockford base32 (sans I, L, O, U). */
        private val CODE_ALPHABET = "0123456789ABCDEFGHJKMNPQRSTVWXYZ".toCharArray()
        private val random = SecureRandom()
    }

    /**
     * Récupère le code de parrainage en cache s'il n'est pas vide, ou en crée
     * un nouveau et l'enregistre localement.
     */
    suspend fun getOrCreateReferralCode(): String {
        // A stored code that is blank counts as missing, so a new code is generated and replaces
        // it.
        repository.getSponsorCodeOnce()?.takeIf { it.isNotBlank() }?.let { return it }

        // 16 caractères base32 (~80 bits), cryptographiquement aléatoires.
        val buf = CharArray(16) { CODE_ALPHABET[random.nextInt(CODE_ALPHABET.size)] }
        // Préfixe "MW-" : identifie ce code comme provenant de MoneyWise.
        val code = "MW-" + String(buf)
        // The code is saved before it is returned, so later calls reuse this same code instead of
        // drawing a new one.
        repository.saveSponsorCode(code)
        return code
    }

    /** Vrai si une date de fin d'abonnement est enregistrée et pas encore passée. */
    suspend fun hasTrialRemaining(): Boolean {
        val end = repository.getSubscriptionEndMillisOnce() ?: return false
        // The comparison is strict, so an end time equal to the current time already counts as
        // expired.
        return end > System.currentTimeMillis()
    }

    /**
     * Ouvre la page d'abonnement dans le navigateur avec les paramètres
     * (app, plan, code, période, parrain éventuel).
     *
     * @param sponsorCode si l'utilisateur a saisi un code parrain non vide,
     *   il est passé en majuscules dans le paramètre `sponsor`.
     * @return faux si l'URL de la page est vide, vrai sinon.
     */
    suspend fun openSubscriptionPage(sponsorCode: String?, period: String = "annual"): Boolean {
        if (ABONNEMENT_PAGE_URL.trimEnd('/').isBlank()) return false
        val code = getOrCreateReferralCode()
        // Any period other than "monthly" is sent as "annual", e.g. "weekly" becomes "annual".
        val isMonthly = period == "monthly"
        val builder = Uri.parse(ABONNEMENT_PAGE_URL.trimEnd('/')).buildUpon()
            .appendQueryParameter("app", "moneywise")
            .appendQueryParameter("plan", "investisseur")
            .appendQueryParameter("code", code)
            .appendQueryParameter("period", if (isMonthly) "monthly" else "annual")
        if (!sponsorCode.isNullOrBlank()) {
            // A blank sponsor code adds no parameter at all; otherwise " ab12 " is sent as "AB12".
            builder.appendQueryParameter("sponsor", sponsorCode.trim().uppercase())
        }
        val intent = Intent(Intent.ACTION_VIEW, builder.build())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // the application context.
        context.startActivity(intent)
        return true
    }

    /**
     * Tente d'appliquer un code promo. Si le serveur renvoie une date de fin
     * (ms), on la stocke localement et on retourne vrai si elle n'est pas
     * encore passée.
     *
     * Retourne FAUX si aucune date n'est renvoyée.
     */
    suspend fun redeemPromoCode(promoCode: String): Boolean {
        // The referral code is created first, so every redemption is sent along with this
        // install's code.
        val code = getOrCreateReferralCode()
        val end = api.redeemPromoCode(promoCode, code) ?: return false
        // The end date is stored even when it is already past, so the call can return false after
        // still overwriting the stored date.
        repository.setSubscriptionEndMillis(end)
        return end > System.currentTimeMillis()
    }

    /**
     * Relit la date de fin depuis le serveur, si un code parrain existe déjà,
     * et la stocke localement.
     */
    suspend fun refreshTrialStatus(): Boolean {
        repository.getSponsorCodeOnce() ?: return false
        val end = api.fetchTrialStatus() ?: return false
        repository.setSubscriptionEndMillis(end)
        return end > System.currentTimeMillis()
    }
}
