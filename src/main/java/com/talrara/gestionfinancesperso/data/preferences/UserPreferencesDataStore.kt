package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.flow.UserProfile
import com.talrara.gestionfinancesperso.data.remote.MoneywiseConfig
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Préférences simples : drapeau de fin d'onboarding et devise affichée par défaut
 * (ISO, ex. "XAF"), rappelée au lancement suivant.
 */
@Singleton
class UserPreferencesDataStore @Inject constructor(
    internal val dataStore: DataStore<Preferences>,
) {
    /** Code pays (ISO). */
    val countryCode: Flow<String> = dataStore.data
        .map { it[COUNTRY] ?: DEFAULT_COUNTRY }

    /**
     * Stays false until completeOnboarding runs.
     */
    val onboardingDone: Flow<Boolean> = dataStore.data
        .map { it[ONBOARDING] ?: false }

    /**
     * Falls back to DEFAULT_CURRENCY until a currency is stored.
     */
    val defaultCurrencyCode: Flow<String> = dataStore.data
        .map { it[CURRENCY] ?: DEFAULT_CURRENCY }

    val focus: Flow<String?> = dataStore.data
        .map { it[FOCUS] }

    val householdNote: Flow<String?> = dataStore.data
        .map { it[HOUSEHOLD] }

    // Mode Popote, saisi à l'onboarding. Absent → inactif par défaut.
    val popoteMode: Flow<String?> = dataStore.data
        .map { it[POPOTE_MODE] ?: MoneywiseConfig.POPOTE_MODE_OFF }

    // Références anonymes (codes utilisateur et parrain).
    val userCode: Flow<String?> = dataStore.data.map { it[USER_CODE] }
    val sponsorCode: Flow<String?> = dataStore.data.map { it[SPONSOR_CODE] }

    // Échéance de la licence (timestamp ms), absente si jamais activée.
    val licenseActiveUntil: Flow<Long?> = dataStore.data.map { it[LICENSE_UNTIL] }

    // Début d'utilisation anonyme (timestamp ms).
    val anonymousStartedAt: Flow<Long?> = dataStore.data.map { it[ANON_STARTED] }

    /** Compte lié : false → mode anonyme. */
    val accountLinked: Flow<Boolean> = dataStore.data.map { it[ACCOUNT_LINKED] ?: false }

    /** Dernier mois (AAAA-MM) où le budget a été ajusté. */
    val lastBudgetAdjustMonth: Flow<String?> = dataStore.data.map { it[LAST_BUDGET_ADJUST] }

    /** Profil déclaré par la personne ; null = non renseigné. */
    val profile: Flow<UserProfile?> = dataStore.data.map { p ->
        p[PROFILE_FIRST]?.let {
            // A profile exists only while the first name is stored. Any missing last name, phone
            // or email reads as "" rather than null.
            UserProfile(
                firstName = it,
                lastName = p[PROFILE_LAST].orEmpty(),
                phoneE164 = p[PROFILE_PHONE].orEmpty(),
                email = p[PROFILE_EMAIL].orEmpty(),
            )
        }
    }

    /** Code de la catégorie alimentaire retenue au catalogue. */
    val catalogFoodCategoryCode: Flow<String?> = dataStore.data.map { it[CATALOG_FOOD_CATEGORY] }

    /** Actions DAF déjà appliquées. */
    val dafApplied: Flow<Set<String>> = dataStore.data.map { it[DAF_APPLIED] ?: emptySet() }

    /** Coussin déclaré au DAF (unités mineures) ; null = non renseigné. */
    val dafDeclaredCushion: Flow<Long?> = dataStore.data.map { it[DAF_CUSHION] }

    /** Niveau de risque maximal accepté au DAF. */
    val dafMaxRisk: Flow<Int> = dataStore.data.map { it[DAF_MAX_RISK] ?: 3 }

    /** Groupes de splits partagés déjà revus par la personne. */
    val reviewedSplitGroups: Flow<Set<String>> = dataStore.data.map { it[REVIEWED_SPLITS] ?: emptySet() }

    suspend fun setProfile(profile: UserProfile?) {
        dataStore.edit {
            // Removes all four keys so that profile reads back as null, not as a partial profile.
            if (profile == null) {
                it.remove(PROFILE_FIRST)
                it.remove(PROFILE_LAST)
                it.remove(PROFILE_PHONE)
                it.remove(PROFILE_EMAIL)
            } else {
                it[PROFILE_FIRST] = profile.firstName
                it[PROFILE_LAST] = profile.lastName
                it[PROFILE_PHONE] = profile.phoneE164
                it[PROFILE_EMAIL] = profile.email
            }
        }
    }

    suspend fun markSplitsReviewed(groupIds: Collection<String>) {
        // An empty list would leave the set unchanged, so no write is made.
        if (groupIds.isEmpty()) return
        dataStore.edit {
            // Merges the new ids with the stored set, so ids that are already stored are not
            // duplicated. For example, {"a"} plus ["a","b"] gives {"a","b"}.
            it[REVIEWED_SPLITS] = (it[REVIEWED_SPLITS] ?: emptySet()) + groupIds
        }
    }

    suspend fun markDafApplied(key: String) {
        // Adding a key that is already present leaves the set unchanged, so repeated calls are
        // harmless.
        dataStore.edit { it[DAF_APPLIED] = (it[DAF_APPLIED] ?: emptySet()) + key }
    }

    suspend fun setDafDeclaredCushion(minor: Long?) {
        // Null removes the key, so dafDeclaredCushion emits null again.
        dataStore.edit { if (minor == null) it.remove(DAF_CUSHION) else it[DAF_CUSHION] = minor }
    }

    suspend fun setDafMaxRisk(level: Int) {
        // The level is stored exactly as given. Until this is first called, dafMaxRisk reads 3.
        dataStore.edit { it[DAF_MAX_RISK] = level }
    }

    /** Rayon catalogue retenu. */
    suspend fun setCatalogFoodCategoryCode(code: String?) {
        dataStore.edit {
            if (code == null) it.remove(CATALOG_FOOD_CATEGORY) else it[CATALOG_FOOD_CATEGORY] = code
        }
    }

    /**
     * Marque l'onboarding terminé et mémorise la devise retenue. [focus],
     * [householdNote] et [popoteMode] restent inchangés s'ils sont null.
     */
    suspend fun completeOnboarding(
        currencyCode: String,
        focus: String?,
        householdNote: String?,
        popoteMode: String? = null,
    ) {
        // All fields are written in one edit, so readers never see onboarding marked done without
        // the chosen currency.
        dataStore.edit {
            it[ONBOARDING] = true
            it[CURRENCY] = currencyCode
            // A null argument keeps the previous value instead of clearing it.
            if (focus != null) it[FOCUS] = focus
            if (householdNote != null) it[HOUSEHOLD] = householdNote
            if (popoteMode != null) it[POPOTE_MODE] = popoteMode
        }
    }

    suspend fun setDefaultCurrency(isoCode: String) {
        dataStore.edit { it[CURRENCY] = isoCode }
    }

    suspend fun setCountryCode(code: String) {
        dataStore.edit { it[COUNTRY] = code }
    }

    suspend fun setUserCode(code: String?) {
        dataStore.edit { if (code == null) it.remove(USER_CODE) else it[USER_CODE] = code }
    }

    suspend fun setSponsorCode(code: String?) {
        dataStore.edit { if (code == null) it.remove(SPONSOR_CODE) else it[SPONSOR_CODE] = code }
    }

    suspend fun setLicenseActiveUntil(epochMs: Long?) {
        dataStore.edit {
            if (epochMs == null) it.remove(LICENSE_UNTIL) else it[LICENSE_UNTIL] = epochMs
        }
    }

    /** Démarre l'horloge d'utilisation anonyme (sans écraser si déjà posée). */
    suspend fun ensureAnonymousStartedAt() {
        // This read is only a shortcut that skips a write when the clock is already set. Another
        // caller can set the clock between this read and the edit below.
        if (anonymousStartedAt.first() != null) return
        // Checks again inside the edit, because the edit is applied atomically. If two calls run
        // at once, only the first timestamp is kept.
        dataStore.edit { if (it[ANON_STARTED] == null) it[ANON_STARTED] = System.currentTimeMillis() }
    }

    suspend fun setAccountLinked(linked: Boolean) {
        dataStore.edit { it[ACCOUNT_LINKED] = linked }
    }

    /** Efface les codes anonymes, redémarre l'horloge d'utilisation anonyme
     * et marque le compte comme non lié. */
    suspend fun clearAnonymousIdentity() {
        // All four changes are applied in one edit, so no reader sees the codes removed while the
        // account is still marked as linked.
        dataStore.edit {
            it.remove(USER_CODE)
            it.remove(SPONSOR_CODE)
            // Unlike ensureAnonymousStartedAt, this always overwrites the start time, so the
            // anonymous period begins again from now.
            it[ANON_STARTED] = System.currentTimeMillis()
            it[ACCOUNT_LINKED] = false
        }
    }

    suspend fun setLastBudgetAdjustMonth(yearMonth: String?) {
        dataStore.edit {
            if (yearMonth == null) it.remove(LAST_BUDGET_ADJUST) else it[LAST_BUDGET_ADJUST] = yearMonth
        }
    }

    companion object {
        /**
         * Used only as read fallbacks. They are never written to the store by this class.
         */
        const val DEFAULT_CURRENCY = "XAF"
        const val DEFAULT_COUNTRY = "CG"

        /** Durée de la période d'utilisation anonyme, en jours… */
        const val ANONYMOUS_TTL_DAYS = 30
        /** … et jour à partir duquel avertir de sa fin. */
        const val ANONYMOUS_WARN_FROM_DAY = 23

        /**
         * These key names are what is stored on disk. If a name is renamed, the values saved under
         * the old name are no longer read.
         */
        internal val ONBOARDING = booleanPreferencesKey("onboarding_done")
        internal val CURRENCY = stringPreferencesKey("default_currency")
        internal val FOCUS = stringPreferencesKey("onboarding_focus")
        private val HOUSEHOLD = stringPreferencesKey("onboarding_household")
        private val POPOTE_MODE = stringPreferencesKey("popote_mode")
        internal val COUNTRY = stringPreferencesKey("country_code")
        private val USER_CODE = stringPreferencesKey("moneywise_user_code")
        private val SPONSOR_CODE = stringPreferencesKey("moneywise_sponsor_code")
        private val LICENSE_UNTIL = longPreferencesKey("moneywise_license_until")
        private val ANON_STARTED = longPreferencesKey("anonymous_started_at")
        private val ACCOUNT_LINKED = booleanPreferencesKey("account_linked")
        internal val LAST_BUDGET_ADJUST = stringPreferencesKey("last_budget_adjust_month")
        internal val CATALOG_FOOD_CATEGORY = stringPreferencesKey("catalog_food_category_code")
        internal val DAF_APPLIED = stringSetPreferencesKey("daf_applied_actions")
        internal val REVIEWED_SPLITS = stringSetPreferencesKey("reviewed_split_groups")
        internal val DAF_CUSHION = androidx.datastore.preferences.core.longPreferencesKey("daf_declared_cushion")
        internal val DAF_MAX_RISK = androidx.datastore.preferences.core.intPreferencesKey("daf_max_risk")
        internal val PROFILE_FIRST = stringPreferencesKey("profile_first_name")
        internal val PROFILE_LAST = stringPreferencesKey("profile_last_name")
        internal val PROFILE_PHONE = stringPreferencesKey("profile_phone_e164")
        internal val PROFILE_EMAIL = stringPreferencesKey("profile_email")
    }
}
