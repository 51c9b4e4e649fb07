/*
 * Backs the settings screen with a Hilt view model that turns repository data and the user's
 * typing into observable state. Repository flows and local draft flows are combined in stages into
 * one SettingsUiState, because a typed combine call takes at most five flows. Work whose result
 * arrives later or shows once lives in separate flows: update check, catalog plan and sponsor
 * result in extras, group lookup in adminFlow, and the reminder settings in dailyReminder. Each
 * action launches a coroutine in viewModelScope and writes its result back into one of these
 * flows. The premium flag is set only by refreshPremium, which runs after startup and after each
 * call that can change the licence.
 */
package com.talrara.gestionfinancesperso.presentation.settings

import app.auth.FinanceSyncRepository
import app.flow.PreferencesRepository
import app.settings.BudgetLineQuery
import app.settings.AdminState
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.data.identity.IdentityAccountService
import com.talrara.gestionfinancesperso.data.license.LicenseGateway
import com.talrara.gestionfinancesperso.data.remote.MoneywiseConfig
import com.talrara.gestionfinancesperso.data.update.AppUpdateChecker
import com.talrara.gestionfinancesperso.domain.model.AccountKind
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.Country
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.MoneyAccount
import com.talrara.gestionfinancesperso.domain.model.ObligationTier
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewMoneyAccount
import com.talrara.gestionfinancesperso.domain.repository.NewUserCategory
import com.talrara.gestionfinancesperso.domain.util.UpdateStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Réglages : devises, devise par défaut, essai & licence, parrainage. */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    @ApplicationContext internal val context: Context,
    internal val repository: FinanceRepository,
    private val licenseGateway: LicenseGateway,
    private val identity: IdentityAccountService,
    private val updateChecker: AppUpdateChecker,
    private val catalogManager: CatalogManager,
    private val accountSync: FinanceSyncRepository,
    private val evdalia: EvdaliaRepository,
    internal val prefs: PreferencesRepository,
) : ViewModel() {

    /**
     * Internal rather than private, so code elsewhere in the same module can reach it. It starts
     * with the install source and package name, and each later change is a copy() of the current
     * value, so fields not named in that call are kept.
     */
    internal val _extras = MutableStateFlow(
        SettingsExtras(
            installedFromPlay = updateChecker.installedFromPlay(),
            packageName = context.packageName,
        ),
    )
    val extras = _extras.asStateFlow()

    /**
     * Read once, when the view model is built, so the version shown never changes while it is
     * alive.
     */
    private val version: Pair<String, Long> = readVersion(context)

    // Saisies transitoires, gardées localement dans le ViewModel.
    private val activationDraft = MutableStateFlow("")
    private val activationMessage = MutableStateFlow<String?>(null)
    private val draftAccountName = MutableStateFlow("")
    /**
     * The kind is held as the enum's name string; saveAccount turns it back into an AccountKind.
     */
    private val draftAccountKind = MutableStateFlow(AccountKind.BANK.name)
    private val draftCategoryName = MutableStateFlow("")
    private val draftCategoryExpense = MutableStateFlow(true)

    /**
     * Holds the results of the first five flows, so the later combine can add three more.
     */
    private data class PrefsCore(
        val currencies: List<Currency>,
        val code: String,
        val userCode: String?,
        val sponsor: String?,
        val country: String,
    )
    /**
     * Flattens PrefsCore and the three lists into one value for the final combine.
     */
    private data class PrefsBundle(
        val currencies: List<Currency>,
        val code: String,
        val userCode: String?,
        val sponsor: String?,
        val country: String,
        val countries: List<Country>,
        val accounts: List<MoneyAccount>,
        val categories: List<Category>,
    )
    private data class InvestorBundle(
        val premium: Boolean,
        val activationDraft: String,
        val activationMessage: String?,
        val draftAccountName: String,
        val draftAccountKind: String,
    )

    /**
     * A snapshot, not a flow of the licence date. It stays as last computed, so a licence that
     * expires while the screen is open still shows as active until refreshPremium runs again.
     */
    private val premiumActive = MutableStateFlow(false)

    /**
     * Combine à 5 flux max par appel — chaînage explicite.
     */
    private val prefsCore = combine(
        repository.observeCurrencies(),
        repository.observeDefaultCurrencyCode().map { it.orEmpty() },
        repository.observeUserCode(),
        repository.observeSponsorCode(),
        repository.observeCountryCode().map { it ?: "CG" },
        ::PrefsCore,
    )

    /**
     * Emits only once prefsCore and each of the three lists has emitted; after that, any change
     * re-emits the whole bundle.
     */
    private val prefsBundle = combine(
        prefsCore,
        repository.observeCountries(),
        repository.observeMoneyAccounts(),
        repository.observeCategories(),
    ) { core, countries, accounts, categories ->
        PrefsBundle(
            currencies = core.currencies,
            code = core.code,
            userCode = core.userCode,
            sponsor = core.sponsor,
            country = core.country,
            countries = countries,
            accounts = accounts,
            categories = categories,
        )
    }

    /**
     * Combines exactly five flows, the limit of the typed combine, so the category draft goes into
     * its own flow.
     */
    private val investorBundle = combine(
        premiumActive,
        activationDraft,
        activationMessage,
        draftAccountName,
        draftAccountKind,
    ) { premium, draft, message, accountName, accountKind ->
        InvestorBundle(premium, draft, message, accountName, accountKind)
    }

    /**
     * Carried as a Pair: first is the name, second is true for an expense.
     */
    private val categoryDraft = combine(
        draftCategoryName,
        draftCategoryExpense,
    ) { name, expense -> name to expense }

    /**
     * Until all three bundles have emitted, subscribers see the initial value given below.
     * WhileSubscribed(5_000) keeps the upstream running for 5 seconds after the last subscriber
     * leaves, so a short gap such as a configuration change does not restart every repository
     * flow.
     */
    val uiState: StateFlow<SettingsUiState> = combine(
        prefsBundle,
        investorBundle,
        categoryDraft,
    ) { prefs, inv, cat ->
        SettingsUiState(
            currencies = prefs.currencies,
            countries = prefs.countries,
            selectedCode = prefs.code,
            versionName = version.first,
            versionCode = version.second,
            userCode = prefs.userCode,
            sponsorCode = prefs.sponsor,
            countryCode = prefs.country,
            selectedCountry = prefs.countries.firstOrNull { it.iso2.equals(prefs.country, ignoreCase = true) },
            premiumActive = inv.premium,
            payUrlMissing = !MoneywiseConfig.hasPayUrl,
            activationDraft = inv.activationDraft,
            activationMessage = inv.activationMessage,
            accounts = prefs.accounts,
            draftAccountName = inv.draftAccountName,
            draftAccountKind = inv.draftAccountKind,
            categories = prefs.categories,
            draftCategoryName = cat.first,
            draftCategoryExpense = cat.second,
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        // Valeur initiale : la version est connue tout de suite ; les listes arrivent
        // avec la première émission.
        SettingsUiState(versionName = version.first, versionCode = version.second),
    )

    /**
     * All three coroutines start at once and run side by side; only the steps inside the third one
     * keep a fixed order.
     */
    init {
        // Au démarrage : suivi du compte anonyme, puis rafraîchissement de la licence.
        viewModelScope.launch {
            // This collect never completes, so it runs for the ViewModel's lifetime. An empty
            // account list gets the default account.
            repository.observeMoneyAccounts().collect {
                if (it.isEmpty()) repository.ensureDefaultAccount()
            }
        }
        viewModelScope.launch {
            // Receives the view model and this coroutine's scope, and gets every emission of the
            // account list.
            repository.observeMoneyAccounts().collect(AccountBalancesCollector(this@SettingsViewModel, this))
        }
        // These steps run in order in one coroutine, so the premium flag is read only after the
        // anonymous start date is set, the purge has run and a signed-in account's backup is synced.
        viewModelScope.launch {
            repository.ensureAnonymousStartedAt()
            identity.maybePurgeAnonymousIdentity()
            accountSync.syncAll()
            refreshPremium()
        }
    }

    /**
     * Takes only the first emitted expiry. A missing date counts as 0, so it shows as inactive.
     * The test is strict: an expiry exactly equal to now already counts as inactive.
     */
    private suspend fun refreshPremium() {
        val until = repository.observeLicenseActiveUntil().first() ?: 0L
        premiumActive.value = until > System.currentTimeMillis()
    }

    fun ensureCode() {
        viewModelScope.launch {
            // The premium flag is read again after the code exists, so the screen sees any licence
            // tied to it.
            licenseGateway.ensureUserCode()
            refreshPremium()
        }
    }

    fun onActivationDraft(v: String) {
        activationDraft.value = v
        // Clears the last result, so an "ok" or "fail" never stays beside a code that has since
        // been edited.
        activationMessage.value = null
    }

    fun openPayment() {
        viewModelScope.launch {
            // The sponsor is read when the user taps, not when the view model starts, so a code
            // saved just before is used; it may be null.
            val sponsor = repository.observeSponsorCode().first()
            licenseGateway.openPaymentPage(sponsor)
        }
    }

    fun refreshLicense() {
        viewModelScope.launch {
            licenseGateway.refreshLicenseStatus()
            refreshPremium()
        }
    }

    fun redeemActivation() {
        viewModelScope.launch {
            // Surrounding spaces are trimmed. A blank code returns at once and leaves the message
            // unchanged.
            val code = activationDraft.value.trim()
            if (code.isBlank()) return@launch
            // A thrown exception counts as a refusal, so the screen gets "fail" and not a crash;
            // only a success reads the licence again.
            val ok = runCatching { licenseGateway.redeemActivationCode(code) }.getOrDefault(false)
            activationMessage.value = if (ok) "ok" else "fail"
            if (ok) refreshPremium()
        }
    }

    fun onDraftAccountName(v: String) { draftAccountName.value = v }
    fun onDraftAccountKind(v: String) { draftAccountKind.value = v }
    fun onDraftCategoryName(v: String) { draftCategoryName.value = v }
    fun onDraftCategoryExpense(expense: Boolean) { draftCategoryExpense.value = expense }

    /**
     * New categories always get the SECONDARY tier. The kind comes from the switch: true gives
     * EXPENSE, false gives INCOME.
     */
    fun saveCategory() {
        viewModelScope.launch {
            val name = draftCategoryName.value.trim()
            if (name.isBlank()) return@launch
            repository.addUserCategory(
                NewUserCategory(
                    displayName = name,
                    kind = if (draftCategoryExpense.value) CategoryKind.EXPENSE else CategoryKind.INCOME,
                    obligationTier = ObligationTier.SECONDARY,
                ),
            )
            // Cleared only after the add returns, so a blank name or a failed add leaves the field
            // as it was.
            draftCategoryName.value = ""
        }
    }

    fun saveAccount() {
        viewModelScope.launch {
            val name = draftAccountName.value.trim()
            if (name.isBlank()) return@launch
            // A kind string that names no AccountKind, such as "", falls back to BANK instead of
            // throwing.
            val kind = runCatching { AccountKind.valueOf(draftAccountKind.value) }
                .getOrDefault(AccountKind.BANK)
            // Le nouveau compte prend la devise par défaut.
            val currency = repository.defaultCurrency()
            repository.addMoneyAccount(
                NewMoneyAccount(name = name, kind = kind, currencyCode = currency.isoCode),
            )
            draftAccountName.value = ""
        }
    }

    /** Définit la devise par défaut. */
    fun onCurrency(code: String) {
        // Only writes to the repository; the new code reaches uiState through
        // observeDefaultCurrencyCode.
        viewModelScope.launch { repository.setDefaultCurrency(code) }
    }

    fun onCountry(code: String) {
        // Same as onCurrency: the change shows through observeCountryCode, and uiState falls back
        // to "CG" only while no country is stored.
        viewModelScope.launch { repository.setCountryCode(code) }
    }

    fun onSponsor(code: String) {
        viewModelScope.launch {
            // The program's check normalises the code (" ab12 " is kept as "AB12") and stores only
            // what it accepts: signed out, any code until sign-in applies it; signed in, what the
            // server takes.
            accountSync.validateSponsorCode(code)
                // These are one-shot flags, and the screen resets them through consumeSponsorSaved.
                .onSuccess { _extras.value = _extras.value.copy(sponsorSaved = true) }
                .onFailure { e -> _extras.value = _extras.value.copy(sponsorError = e.message ?: "request_failed") }
        }
    }

    fun consumeSponsorSaved() {
        // Clears both outcomes in one copy, so a later sponsor attempt starts with neither flag
        // set.
        _extras.value = _extras.value.copy(sponsorSaved = false, sponsorError = null)
    }

    /**
     * Kept apart from uiState, so a lookup never makes the main settings combine emit again.
     */
    private val admin = MutableStateFlow(AdminState())
    val adminFlow: StateFlow<AdminState> = admin.asStateFlow()

    fun onAdminCode(code: String) {
        admin.value = admin.value.copy(code = code)
    }

    /** Looks up the group whose admin code was typed; a refusal keeps its message for the screen. */
    fun adminLookup() {
        val key = admin.value.code
        // Codes under 8 characters are ignored with no error set.
        if (key.length < 8) return
        // Set before the launch, so the loading state and the cleared error show right away. This
        // also hides an error from an earlier attempt.
        admin.value = admin.value.copy(loading = true, error = null)
        // The code is captured now, so later edits do not affect this lookup.
        viewModelScope.launch {
            // The copy is taken from admin.value when the call finishes, not from the value at the
            // start, so code edits typed during the lookup are kept.
            admin.value = runCatching { evdalia.lookupGroup(key) }.fold(
                onSuccess = { admin.value.copy(loading = false, view = it) },
                onFailure = { admin.value.copy(loading = false, error = it.message ?: "request_failed") },
            )
        }
    }

    /** The daily entry reminder: its switch and its time in minutes after midnight (20:30 until one is chosen). */
    val dailyReminder: StateFlow<Pair<Boolean, Int>> =
        combine(prefs.dailyReminderOn, prefs.dailyReminderMinutes) { on, minutes -> on to (minutes ?: (20 * 60 + 30)) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false to (20 * 60 + 30))

    /** Stores the switch and the time, then schedules or cancels the reminder (SettingsSaveTask). */
    fun setDailyReminder(enabled: Boolean, minutes: Int) {
        BudgetLineQuery(this, minutes, 0).invoke(enabled)
    }

    fun checkUpdate() {
        // A tap during a running check is ignored, so at most one check runs at a time.
        if (_extras.value.update == UpdateStatus.Checking) return
        _extras.value = _extras.value.copy(update = UpdateStatus.Checking)
        viewModelScope.launch {
            // Passes the installed version code, so the checker can compare the published version
            // with it.
            val result = updateChecker.check(version.second)
            _extras.value = _extras.value.copy(update = result)
        }
    }

    fun downloadIntent(): Intent? =
        updateChecker.downloadIntent((_extras.value.update as? UpdateStatus.Available)?.version)

    fun checkCatalog() {
        // The up-to-date flag is cleared while checking, so an earlier "up to date" does not show
        // next to the spinner.
        _extras.value = _extras.value.copy(catalogChecking = true, catalogUpToDate = false)
        viewModelScope.launch {
            // An exception and an empty plan both end as null, and the screen treats both as up to
            // date.
            val plan = runCatching { catalogManager.dryRun() }.getOrNull()
                ?.takeIf { !it.isEmpty }
            _extras.value = _extras.value.copy(
                catalogPlan = plan,
                catalogChecking = false,
                // Aucun plan (à jour ou échec) : l'écran le signale.
                catalogUpToDate = plan == null,
            )
        }
    }

    fun applyCatalog() {
        // Does nothing when no plan is pending. The plan captured here is the one applied, even if
        // a later check replaces it.
        val plan = _extras.value.catalogPlan ?: return
        _extras.value = _extras.value.copy(catalogApplying = true)
        viewModelScope.launch {
            // A failed apply keeps the plan pending and is not marked settled.
            val ok = runCatching { catalogManager.apply(plan) }.isSuccess
            _extras.value = _extras.value.copy(
                catalogApplying = false,
                catalogPlan = if (ok) null else plan,
                catalogUpToDate = ok,
            )
        }
    }

    fun dismissCatalog() {
        // Leaves catalogUpToDate as it is, so dismissing a plan does not mark the catalog as up to
        // date.
        _extras.value = _extras.value.copy(catalogPlan = null)
    }

    /** Version lue dans le manifeste via le PackageManager. */
    private fun readVersion(context: Context): Pair<String, Long> {
        val pm = context.packageManager
        // From API 33 the flags overload of getPackageInfo is used; older releases use the int
        // overload.
        val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pm.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            pm.getPackageInfo(context.packageName, 0)
        }
        // From API 28 the long version code is read; below that, the int versionCode is widened to
        // Long.
        val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode
        else @Suppress("DEPRECATION") info.versionCode.toLong()
        // A manifest with no versionName gives an empty string, so the name is never null.
        return (info.versionName ?: "") to code
    }
}
