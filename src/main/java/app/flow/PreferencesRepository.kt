package app.flow

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import javax.inject.Inject
import javax.inject.Singleton
import app.cycle.CycleCalendar
import app.finance.PayCycle
import app.finance.IncomeType
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Preferences DataStore wrapper: the app's setting keys and the flows reading them.
 */
@Singleton
class PreferencesRepository @Inject constructor(val dataStore: DataStore<Preferences>) {

    /**
     * The string names are the on-disk identifiers. Renaming one leaves values already stored
     * under the old name unread.
     */
    companion object {
        val ONBOARDING_DONE = booleanPreferencesKey("onboarding_done")
        val PAY_STYLE = stringPreferencesKey("pay_style")
        val PAY_DAY = intPreferencesKey("pay_day")
        val PAY_LAST_BUSINESS_DAY = booleanPreferencesKey("pay_last_business_day")
        val PAY_BEFORE_WEEKEND = booleanPreferencesKey("pay_before_weekend")
        val PAY_NET_SALARY_MINOR = longPreferencesKey("pay_net_salary_minor")
        val PAY_SAVINGS_PCT = intPreferencesKey("pay_savings_pct")
        val DAILY_REMINDER_ON = booleanPreferencesKey("daily_reminder_on")
        val WEALTH_HISTORY_JSON = stringPreferencesKey("wealth_history_json")
        val WEALTH_HYPOTHESIS_JSON = stringPreferencesKey("wealth_hypothesis_json")
        val DAF_CHAT_JSON = stringPreferencesKey("daf_chat_json")
        val DAILY_REMINDER_MINUTES = intPreferencesKey("daily_reminder_minutes")
        val DREAM_EXCLUDED_RISTOURNES = stringSetPreferencesKey("dream_excluded_ristournes")
        val DREAM_PENDING_WINDFALLS = stringSetPreferencesKey("dream_pending_windfalls")
        val DREAM_NOTIFIED_WINDFALLS = stringSetPreferencesKey("dream_notified_windfalls")
        val NOTIFIED_LATE_INCOMES = stringSetPreferencesKey("notified_late_incomes")
        val DREAM_ACCOUNT_ID = longPreferencesKey("dream_account_id")
        val ACCOUNT_VAULT_SYNCED_UID = stringPreferencesKey("account_vault_synced_uid")
        val TRIAL_DEVICE_STARTED_AT = longPreferencesKey("trial_device_started_at")
        val TRIAL_ACCOUNT_STARTED_AT = longPreferencesKey("trial_account_started_at")
        val PRICING_JSON = stringPreferencesKey("pricing_json")
        val DAF_ACCELERATOR_JSON = stringPreferencesKey("daf_accelerator_json")
        val DAF_BRIEFING_JSON = stringPreferencesKey("daf_briefing_json")
        val DAF_PROJECT_READING_JSON = stringPreferencesKey("daf_project_reading_json")
        val DREAM_REVIEWED_PERIODS = stringSetPreferencesKey("dream_reviewed_periods")
        val DREAM_NOTIFIED_PERIODS = stringSetPreferencesKey("dream_notified_periods")
        val DEFAULT_CURRENCY = stringPreferencesKey("default_currency")
        val ONBOARDING_FOCUS = stringPreferencesKey("onboarding_focus")
        val ONBOARDING_HOUSEHOLD = stringPreferencesKey("onboarding_household")
        val POPOTE_MODE = stringPreferencesKey("popote_mode")
        val COUNTRY_CODE = stringPreferencesKey("country_code")
        val MONEYWISE_USER_CODE = stringPreferencesKey("moneywise_user_code")
        val MONEYWISE_SPONSOR_CODE = stringPreferencesKey("moneywise_sponsor_code")
        val MONEYWISE_LICENSE_UNTIL = longPreferencesKey("moneywise_license_until")
        val ANONYMOUS_STARTED_AT = longPreferencesKey("anonymous_started_at")
        val ACCOUNT_LINKED = booleanPreferencesKey("account_linked")
        val LAST_BUDGET_ADJUST_MONTH = stringPreferencesKey("last_budget_adjust_month")
        val CATALOG_FOOD_CATEGORY_CODE = stringPreferencesKey("catalog_food_category_code")
        val DAF_APPLIED_ACTIONS = stringSetPreferencesKey("daf_applied_actions")
        val REVIEWED_SPLIT_GROUPS = stringSetPreferencesKey("reviewed_split_groups")
        val ENTRY_DIRECT_FORM = booleanPreferencesKey("entry_direct_form")
        val ANALYTICS_ENABLED = booleanPreferencesKey("analytics_enabled")
        val EVDALIA_PENDING_INVITE = stringPreferencesKey("evdalia_pending_invite")
        val INSTALL_REFERRER_CHECKED = booleanPreferencesKey("install_referrer_checked")
        val DAF_DECLARED_CUSHION = longPreferencesKey("daf_declared_cushion")
        val DAF_MAX_RISK = intPreferencesKey("daf_max_risk")
        val LOAN_MAX_DEBT_PCT = intPreferencesKey("loan_max_debt_pct")
        val LOAN_MIN_MARGIN_MINOR = longPreferencesKey("loan_min_margin_minor")
        val LOAN_THRESHOLDS_CONFIRMED = booleanPreferencesKey("loan_thresholds_confirmed")
        val PROFILE_FIRST_NAME = stringPreferencesKey("profile_first_name")
        val PROFILE_LAST_NAME = stringPreferencesKey("profile_last_name")
        val PROFILE_PHONE_E164 = stringPreferencesKey("profile_phone_e164")
        val PROFILE_EMAIL = stringPreferencesKey("profile_email")
        val ONE_OFF_CLEANUP_DONE = booleanPreferencesKey("one_off_cleanup_done")
    }

    /**
     * An absent or unknown style falls back to UNKNOWN rather than failing the flow. Pay day
     * defaults to 25 and is clamped to 1..31, so 0 reads as 1 and 40 as 31. An absent salary reads
     * as 0. Every emission also replaces CycleCalendar.defaultCycle, so collecting this flow keeps
     * that cache current.
     */
    val settings: Flow<PayCycle> = dataStore.data.map { prefs ->
        PayCycle(
            style = prefs[PAY_STYLE]?.let { runCatching { IncomeType.valueOf(it) }.getOrNull() } ?: IncomeType.UNKNOWN,
            payDay = (prefs[PAY_DAY] ?: 25).coerceIn(1, 31),
            lastBusinessDay = prefs[PAY_LAST_BUSINESS_DAY] ?: false,
            paidBeforeWeekend = prefs[PAY_BEFORE_WEEKEND] ?: false,
            netSalaryMinor = prefs[PAY_NET_SALARY_MINOR] ?: 0L,
            savingsPct = prefs[PAY_SAVINGS_PCT] ?: 20,
        ).also { CycleCalendar.defaultCycle = it }
    }
    /**
     * An absent flag reads as false.
     */
    val isOnboardingDone: Flow<Boolean> = dataStore.data.map { it[ONBOARDING_DONE] ?: false }
    val wealthHistory: Flow<String?> = dataStore.data.map { it[WEALTH_HISTORY_JSON] }
    val wealthHypothesis: Flow<String?> = dataStore.data.map { it[WEALTH_HYPOTHESIS_JSON] }
    /**
     * Set-valued keys read as an empty set when absent, never null.
     */
    val dreamExcludedRistournes: Flow<Set<String>> =
        dataStore.data.map { it[DREAM_EXCLUDED_RISTOURNES] ?: emptySet() }
    val dreamReviewedPeriods: Flow<Set<String>> =
        dataStore.data.map { it[DREAM_REVIEWED_PERIODS] ?: emptySet() }
    val dreamNotifiedPeriods: Flow<Set<String>> =
        dataStore.data.map { it[DREAM_NOTIFIED_PERIODS] ?: emptySet() }
    val defaultCurrency: Flow<String?> = dataStore.data.map { it[DEFAULT_CURRENCY] }
    /** The country settings keep, under the same key and default as UserPreferencesDataStore. */
    val countryCode: Flow<String?> = dataStore.data.map { it[COUNTRY_CODE] ?: UserPreferencesDataStore.DEFAULT_COUNTRY }
    val moneywiseUserCode: Flow<String?> = dataStore.data.map { it[MONEYWISE_USER_CODE] }
    val moneywiseSponsorCode: Flow<String?> = dataStore.data.map { it[MONEYWISE_SPONSOR_CODE] }
    /** End timestamp of the license, if any. */
    val moneywiseLicenseUntil: Flow<Long?> = dataStore.data.map { it[MONEYWISE_LICENSE_UNTIL] }
    /** Trial and anonymous-use start timestamps. */
    val trialDeviceStartedAt: Flow<Long?> = dataStore.data.map { it[TRIAL_DEVICE_STARTED_AT] }
    val trialAccountStartedAt: Flow<Long?> = dataStore.data.map { it[TRIAL_ACCOUNT_STARTED_AT] }
    val anonymousStartedAt: Flow<Long?> = dataStore.data.map { it[ANONYMOUS_STARTED_AT] }
    /** True once this install is linked to an account. */
    val accountLinked: Flow<Boolean> = dataStore.data.map { it[ACCOUNT_LINKED] ?: false }
    /** Signature of the last budget adjustment. */
    val lastBudgetAdjustMonth: Flow<String?> = dataStore.data.map { it[LAST_BUDGET_ADJUST_MONTH] }
    val reviewedSplitGroups: Flow<Set<String>> =
        dataStore.data.map { it[REVIEWED_SPLIT_GROUPS] ?: emptySet() }
    val entryDirectForm: Flow<Boolean> =
        dataStore.data.map { it[ENTRY_DIRECT_FORM] ?: false }
    val notifiedLateIncomes: Flow<Set<String>> =
        dataStore.data.map { it[NOTIFIED_LATE_INCOMES] ?: emptySet() }
    /** Windfalls already surfaced via notification. */
    val dreamNotifiedWindfalls: Flow<Set<String>> =
        dataStore.data.map { it[DREAM_NOTIFIED_WINDFALLS] ?: emptySet() }
    /** Windfalls still pending. */
    val dreamPendingWindfalls: Flow<Set<String>> = dataStore.data.map { it[DREAM_PENDING_WINDFALLS] ?: emptySet() }
    /** Pricing, as JSON. */
    val pricingJson: Flow<String?> = dataStore.data.map { it[PRICING_JSON] }

    /** Accelerator data, as JSON. */
    val dafAcceleratorJson: Flow<String?> = dataStore.data.map { it[DAF_ACCELERATOR_JSON] }

    /** Briefing cache, as JSON. */
    val dafBriefingJson: Flow<String?> = dataStore.data.map { it[DAF_BRIEFING_JSON] }

    /** Project reading cache, as JSON. */
    val dafProjectReadingJson: Flow<String?> = dataStore.data.map { it[DAF_PROJECT_READING_JSON] }
    /** Cushion the client declares. */
    val dafDeclaredCushion: Flow<Long?> = dataStore.data.map { it[DAF_DECLARED_CUSHION] }
    /** Maximum risk the client accepts. */
    val dafMaxRisk: Flow<Int?> = dataStore.data.map { it[DAF_MAX_RISK] }
    /** Debt-ratio ceiling the client sets for the loan gate. */
    val loanMaxDebtPct: Flow<Int?> = dataStore.data.map { it[LOAN_MAX_DEBT_PCT] }
    /** Margin floor the client sets for the loan gate. */
    val loanMinMarginMinor: Flow<Long?> = dataStore.data.map { it[LOAN_MIN_MARGIN_MINOR] }
    /** Whether the loan-gate thresholds were confirmed. */
    val loanThresholdsConfirmed: Flow<Boolean?> = dataStore.data.map { it[LOAN_THRESHOLDS_CONFIRMED] }
    /** Ids of DAF actions the user already applied. */
    val dafAppliedActions: Flow<Set<String>> =
        dataStore.data.map { it[DAF_APPLIED_ACTIONS] ?: emptySet() }
    /** Pending evdalia invite, if any. */
    val evdaliaPendingInvite: Flow<String?> = dataStore.data.map { it[EVDALIA_PENDING_INVITE] }
    val catalogFoodCategoryCode: Flow<String?> = dataStore.data.map { it[CATALOG_FOOD_CATEGORY_CODE] }

    /** Chat ledger, as JSON. */
    val dafChatJson: Flow<String?> = dataStore.data.map { it[DAF_CHAT_JSON] }
    /** Popote card mode name; null until chosen. */
    val popoteMode: Flow<String?> = dataStore.data.map { it[POPOTE_MODE] }
    /** Whether the install referrer was already checked. */
    val installReferrerChecked: Flow<Boolean> = dataStore.data.map { it[INSTALL_REFERRER_CHECKED] ?: false }
    /** Toggle for analytics (off by default). */
    val analyticsEnabled: Flow<Boolean> = dataStore.data.map { it[ANALYTICS_ENABLED] ?: false }

    val onboardingFocusCodes: Flow<String?> = dataStore.data.map { it[ONBOARDING_FOCUS] }
    val onboardingHouseholdCode: Flow<String?> = dataStore.data.map { it[ONBOARDING_HOUSEHOLD] }
    val dailyReminderOn: Flow<Boolean> = dataStore.data.map { it[DAILY_REMINDER_ON] ?: false }
    /**
     * Null when no time was stored; no default is applied here.
     */
    val dailyReminderMinutes: Flow<Int?> = dataStore.data.map { it[DAILY_REMINDER_MINUTES] }
    /**
     * SettingsBootstrap case 0 writes its captured value here.
     */
    val dreamAccountId: Flow<Long?> = dataStore.data.map { it[DREAM_ACCOUNT_ID] }
    val accountVaultSyncedUid: Flow<String?> = dataStore.data.map { it[ACCOUNT_VAULT_SYNCED_UID] }

    /** The signed-in uid whose backup this install has restored. */
    suspend fun setLastCloudSyncUserId(uid: String) {
        dataStore.edit { it[ACCOUNT_VAULT_SYNCED_UID] = uid }
    }

    /** Records the device trial start once, if it was never stored. */
    suspend fun ensureTrialDeviceStarted() {
        // The plain read skips the write transaction when a value already exists. The re-check
        // inside edit keeps the first value if another writer stored one between the read and the
        // edit.
        if (trialDeviceStartedAt.first() == null) {
            dataStore.edit { prefs ->
                if (prefs[TRIAL_DEVICE_STARTED_AT] == null) prefs[TRIAL_DEVICE_STARTED_AT] = System.currentTimeMillis()
            }
        }
    }

    /** The account's trial start, as the server's entitlement gives it. */
    suspend fun saveTrialStartedAt(startedAt: Long) {
        dataStore.edit { it[TRIAL_ACCOUNT_STARTED_AT] = startedAt }
    }

    /** The price grid's JSON, public or personal, last fetched. */
    suspend fun savePricing(json: String) {
        dataStore.edit { it[PRICING_JSON] = json }
    }

    suspend fun setCatalogFoodCategoryCode(code: String) {
        dataStore.edit { it[CATALOG_FOOD_CATEGORY_CODE] = code }
    }

    /**
     * Replaces the whole stored set. Duplicates in the list collapse to one, and order is not
     * kept.
     */
    suspend fun setDreamPendingWindfalls(keys: ArrayList<String>) {
        dataStore.edit { it[DREAM_PENDING_WINDFALLS] = keys.toSet() }
    }

    /** Adds keys to the notified late incomes; an empty list writes nothing. */
    suspend fun addNotifiedLateIncomes(keys: List<String>) {
        if (keys.isNotEmpty()) {
            // Union with the stored set keeps existing keys. A key already present is not added
            // twice.
            dataStore.edit { prefs ->
                prefs[NOTIFIED_LATE_INCOMES] = (prefs[NOTIFIED_LATE_INCOMES] ?: emptySet()) + keys
            }
        }
    }

    /**
     * Replaces the whole stored set. Duplicates in the list collapse to one.
     */
    suspend fun setDreamNotifiedWindfalls(keys: ArrayList<String>) {
        dataStore.edit { it[DREAM_NOTIFIED_WINDFALLS] = keys.toSet() }
    }

    suspend fun updateSettings(cycle: PayCycle) {
        // All pay fields change in one edit, so readers never see a partly updated cycle.
        dataStore.edit { prefs ->
            prefs[PAY_STYLE] = cycle.style.name
            prefs[PAY_DAY] = cycle.payDay
            prefs[PAY_LAST_BUSINESS_DAY] = cycle.lastBusinessDay
            prefs[PAY_BEFORE_WEEKEND] = cycle.paidBeforeWeekend
            val netSalaryMinor = cycle.netSalaryMinor
            // A null salary removes the key, and settings then reads it back as 0.
            if (netSalaryMinor != null) prefs[PAY_NET_SALARY_MINOR] = netSalaryMinor else prefs.remove(PAY_NET_SALARY_MINOR)
            prefs[PAY_SAVINGS_PCT] = cycle.savingsPct
        }
        // Runs only after edit returns. If edit throws, the cache keeps the previous cycle.
        CycleCalendar.defaultCycle = cycle
    }

    suspend fun setCountryCode(code: String?) {
        // Null clears the stored code rather than storing a placeholder.
        dataStore.edit { prefs ->
            if (code != null) prefs[COUNTRY_CODE] = code else prefs.remove(COUNTRY_CODE)
        }
    }

    suspend fun setProfileIdentity(identity: UserProfile) {
        dataStore.edit { prefs ->
            fun put(key: Preferences.Key<String>, v: String?) {
                // Null, empty or whitespace-only values remove the key, so a stored profile field
                // is never blank.
                if (v.isNullOrBlank()) prefs.remove(key) else prefs[key] = v
            }
            put(PROFILE_FIRST_NAME, identity.firstName)
            put(PROFILE_LAST_NAME, identity.lastName)
            put(PROFILE_PHONE_E164, identity.phoneE164)
            put(PROFILE_EMAIL, identity.email)
        }
    }

    /** Stores the savings share and updates the cached cycle, clamped to 0..30. */
    suspend fun setSavingsPct(pct: Int) {
        // Stores pct clamped to 0..30.
        dataStore.edit { it[PAY_SAVINGS_PCT] = pct.coerceIn(0, 30) }
        // The cached copy is clamped the same way, and its other fields are kept. Example: 45 caches as 30
        // and -5 as 0.
        CycleCalendar.defaultCycle = CycleCalendar.defaultCycle.copy(savingsPct = pct.coerceIn(0, 30))
    }

    /** Stores the evdalia invite code of an opened invite link until the join screen reads it. */
    suspend fun setPendingInviteCode(code: String) {
        dataStore.edit { it[EVDALIA_PENDING_INVITE] = code }
    }

    /**
     * Runs once per install: a profile field is never stored blank (see setProfileIdentity), so
     * blank values that were stored before are removed. The flag keeps it from running again.
     */
    suspend fun runOneOffCleanupIfNeeded() {
        dataStore.edit { prefs ->
            if (prefs[ONE_OFF_CLEANUP_DONE] == true) return@edit
            listOf(PROFILE_FIRST_NAME, PROFILE_LAST_NAME, PROFILE_PHONE_E164, PROFILE_EMAIL)
                .filter { prefs[it]?.isBlank() == true }
                .forEach { prefs.remove(it) }
            prefs[ONE_OFF_CLEANUP_DONE] = true
        }
    }
}
