/*
 * Turns preference, repository and pricing flows into StateFlows held in viewModelScope, each
 * showing a fixed initial value until its source first emits. The UI writes mutable form fields
 * such as the license key, payment method and coupon. Nested combine calls merge these with
 * repository flows into trialState, whose last step is ReportSuspendLambda case 0. Background
 * tasks start in init once every field is set, while verifyLicense and refreshExpiry run on demand
 * and write back into the shared flows.
 */
package app.settings

import app.ui.compose.PreferencesCombine
import app.ui.compose.SuspendFlow
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dashboard.SettingsBundleCombine
import app.flow.PreferencesRepository
import app.sync2.FinanceStore
import app.sync2.RepositoryFlowTransform
import app.sync2.RepositoryLoadTask
import app.sync2.EvdaliaRepository
import app.suspend.LicenseKeyTask
import app.installer.PlayStoreChecker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.finance.Access
import app.finance.PayCycle
import app.settings.SettingsExtras
import app.sync3.PricingSyncer
import catalog.CatalogRepository
import app.auth.AccountManager
import app.auth.FinanceSyncRepository
import app.subscription.SubscriptionManager

class HomeViewModel(
    val appContext:   Context,
    val repository:   FinanceStore,
    val licenseGateway: SubscriptionManager,
    val identity:    AccountManager,
    val updateChecker: PlayStoreChecker,
    val catalogManager: CatalogRepository,
    val userPrefs:     PreferencesRepository,
    val accountSync:   FinanceSyncRepository,
    val evdalia:      EvdaliaRepository,
    accessService: PricingSyncer,
) : ViewModel() {

    /**
     * Starts as a default Access until the pricing syncer's syncState emits.
     */
    val accessStatus: StateFlow<Access> =
        accessService.syncState.stateIn(viewModelScope, qh.x0_2.a(2), Access())

    val termsAccepted: StateFlow<Boolean> =
        userPrefs.entryFlow.stateIn(viewModelScope, qh.x0_2.a(2), false)

    val notificationSettings: StateFlow<PayCycle> =
        userPrefs.marginFlow.stateIn(viewModelScope, qh.x0_2.a(2), PayCycle())

    /**
     * combine waits for both pay style and currency preference before PayPrefsCombine runs, so
     * Pair(true, 1230) is what collectors see until then.
     */
    val pairedPrefs: StateFlow<Pair<Boolean, Int>> =
        combine(userPrefs.payStyleFlow, userPrefs.currencyPrefFlow, PayPrefsCombine(3, 0, null))
            .stateIn(viewModelScope, qh.x0_2.a(2), Pair(true, 1230))

    val premiumFlag: StateFlow<Boolean> =
        userPrefs.windfallFlow.stateIn(viewModelScope, qh.x0_2.a(2), true)

    // ── update ────────────────────────────────────────────────────────────
    val updateState = MutableStateFlow(
        AppInfoState(
            SettingsExtras,
            null, false, false, false,
            pg.t_2.a, false, null, false,
            updateChecker.isInstalledFromPlayStore(),
            appContext.packageName,
        )
    )
    /**
     * The AppInfoState behind this is built once at construction, so the Play Store install check
     * and package name are read a single time.
     */
    val updateStateFlow: StateFlow<AppInfoState> = updateState.asStateFlow()

    /**
     * Must stay above trialState: property initializers run in declaration order, and trialState's
     * initial SettingsUiState reads versionInfo, which would still be unset if this moved below
     * it.
     */
    val versionInfo: Pair<String, Long> = run {
        // API 33 added the PackageInfoFlags overload; older releases only offer the deprecated
        // int-flags call.
        val pi = if (android.os.Build.VERSION.SDK_INT >= 33)
            appContext.packageManager.getPackageInfo(appContext.packageName, PackageManager.PackageInfoFlags.of(0))
        else @Suppress("DEPRECATION")
            appContext.packageManager.getPackageInfo(appContext.packageName, 0)
        // longVersionCode exists from API 28; before that the int versionCode is widened to Long.
        val code = if (android.os.Build.VERSION.SDK_INT >= 28) pi.longVersionCode
                   else @Suppress("DEPRECATION") pi.versionCode.toLong()
        // versionName may be null, so it becomes an empty string.
        Pair(pi.versionName.orEmpty(), code)
    }

    /**
     * All seven flows from here to expiryWarning feed trialState's combine chain, so any write
     * rebuilds the settings state.
     */
    val licenseKeyInput  = MutableStateFlow("")
    val licenseKeyError  = MutableStateFlow<String?>(null)
    val licenseKeyStatus = MutableStateFlow("")
    /**
     * The default "BANK" matches the paymentMethod in trialState's initial SettingsUiState.
     */
    val paymentMethod    = MutableStateFlow("BANK")
    val couponCode       = MutableStateFlow("")
    val couponValid      = MutableStateFlow(true)
    /**
     * Set by refreshExpiry from the stored loan timestamp.
     */
    val expiryWarning    = MutableStateFlow(false)

    /** Settings UI state built from the stored preferences, the license form and the coupon fields. */
    val trialState: StateFlow<Any> = combine(
        combine(
            combine(
                repository.currenciesFlow(),
                repository.prefs.currencyCodeFlow,
                repository.prefs.userCodeFlow,
                repository.prefs.sponsorFlow,
                repository.prefs.countryFlow,
                PreferencesCombine(5, null),
            ),
            qh.u0_2.t(
                SuspendFlow(RepositoryLoadTask(9, repository, null)),
                RepositoryFlowTransform(6, repository, null),
            ),
            repository.accountsFlow(),
            repository.categoriesFlow(),
            SettingsBundleCombine(5, 2, null),
        ),
        combine(expiryWarning, licenseKeyInput, licenseKeyError, licenseKeyStatus, paymentMethod, LicenseFormCombine(0, null)),
        combine(couponCode, couponValid, CouponCombine(3, 1, null)),
        ReportSuspendLambda(0, this),
    )
        .stateIn(viewModelScope, qh.x0_2.a(2), SettingsUiState(
            pg.s_2.a, pg.s_2.a, "", versionInfo.first,
            versionInfo.second, null, null, "CG",
            null, false, false, "", null, pg.s_2.a, "", "BANK", pg.s_2.a, "", true))

    val refreshing  = MutableStateFlow(false)
    val refreshingFlow: StateFlow<Boolean> = refreshing.asStateFlow()

    /**
     * verifyLicense submits licenseKeyForm.value.code, not licenseKeyInput, so the key to verify
     * must be written here.
     */
    val licenseKeyForm = MutableStateFlow(AdminState())
    val licenseKeyFormFlow: StateFlow<AdminState> = licenseKeyForm.asStateFlow()

    /**
     * viewModelScope dispatches on Main.immediate, so these tasks can start running inside init;
     * placing init after every field ensures they only see initialized properties.
     */
    init {
        viewModelScope.launch(block = HomeStartupTask(this, null, 0))
        viewModelScope.launch(block = HomeObserverTask(this, null, 0))
        viewModelScope.launch(block = HomeStartupTask(this, null, 1))
        viewModelScope.launch(block = HomeObserverTask(this, null, 1))
    }

    fun verifyLicense() {
        val key = licenseKeyForm.value.code
        // Keys shorter than 8 characters return quietly: no task is launched and licenseKeyError
        // is left untouched.
        if (key.length < 8) return
        // The key is read once before launching, so later form edits do not change what
        // LicenseKeyTask receives.
        viewModelScope.launch(block = LicenseKeyTask(this, key, null, 8))
    }

    suspend fun refreshExpiry() {
        // A missing stored value becomes 0L, which is never later than now, so it clears the
        // warning.
        val expiry = repository.prefs.loanFlow.first() ?: 0L
        // For example, a stored value of now plus one day sets the warning to true, and any past
        // timestamp sets it to false.
        expiryWarning.value = expiry > System.currentTimeMillis()
    }
}
