package com.talrara.gestionfinancesperso.presentation.settings

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.data.identity.IdentityAccountService
import com.talrara.gestionfinancesperso.data.identity.MoneywiseIdentityProfileClient
import com.talrara.gestionfinancesperso.data.license.LicenseGateway
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.data.remote.OpportunitiesApi
import com.talrara.gestionfinancesperso.data.repository.FinanceRepositoryImpl
import com.talrara.gestionfinancesperso.data.update.AppUpdateChecker
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.di.PreferencesModule
import com.talrara.gestionfinancesperso.domain.usecase.PlanCatalogSyncUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import moneywise.server.LocalApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The profile screen's view model, built with the constructor arguments Hilt gives it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsViewModelTest {
    private val server = LocalApiServer.start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = DatabaseModule.provideDatabase(context)
    private val prefs = UserPreferencesDataStore(PreferencesModule.provideDataStore(context))
    private val repository = FinanceRepositoryImpl(db, prefs, FxRatesApi())
    private val license = LicenseGateway(context, repository, OpportunitiesApi())
    private val catalogManager = CatalogManager(context, db, prefs, PlanCatalogSyncUseCase())
    private val vm = SettingsViewModel(
        context, repository, license,
        IdentityAccountService(repository, license, MoneywiseIdentityProfileClient(), prefs),
        AppUpdateChecker(context), catalogManager,
    ).also { vm -> vm.viewModelScope.launch { vm.uiState.collect {} } }

    @After
    fun tearDown() {
        server.stop()
        db.close()
    }

    private fun awaitUntil(done: (SettingsUiState) -> Boolean): SettingsUiState {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(vm.uiState.value)) return vm.uiState.value
            Thread.sleep(10)
        }
        throw AssertionError("state never reached: ${vm.uiState.value}")
    }

    @Test
    fun changingTheCurrencyAndCountryStoresThemAndNewAccountsTakeTheCurrency() {
        runBlocking {
            db.currencyDao().insertAll(listOf(CurrencyEntity("XAF", 950, "Franc CFA", "FCFA", 0), CurrencyEntity("EUR", 978, "Euro", "€", 2)))
        }
        vm.onCurrency("EUR")
        vm.onCountry("SN")
        awaitUntil { it.selectedCode == "EUR" && it.currencies.size == 2 && it.countryCode == "SN" }
        assertEquals("EUR" to "SN", runBlocking { prefs.defaultCurrencyCode.first() to repository.observeCountryCode().first() })

        vm.onDraftAccountName("Livret")
        vm.saveAccount()
        val withAccount = awaitUntil { s -> s.accounts.any { it.name == "Livret" } }

        // The new account takes the currency chosen in settings.
        val account = withAccount.accounts.single { it.name == "Livret" }
        assertEquals("EUR", account.currencyCode)
        assertEquals("", withAccount.draftAccountName)
    }

    @Test
    fun theCatalogCheckPlansTheServersNewCategoryAndApplyingAddsIt() {
        runBlocking { catalogManager.seedIfEmpty() }
        // The server publishes the next version of the bundled catalog with one more category.
        val next = JSONObject(context.assets.open("catalog_v1.json").bufferedReader().readText()).put("version", 2)
        next.getJSONArray("categories").put(
            JSONObject().put("code", "PETS").put("kind", "EXPENSE").put("group", "LIVING").put("tier", "SECONDARY")
                .put("labels", JSONObject().put("fr", "Animaux")),
        )
        server.catalog = next.toString()

        vm.checkCatalog()
        awaitUntil { !vm.extras.value.catalogChecking }
        val planned = vm.extras.value
        assertEquals(listOf("PETS"), planned.catalogPlan!!.newCategories.map { it.code })

        vm.applyCatalog()
        awaitUntil { s -> s.categories.any { it.code == "PETS" } }
        assertTrue(vm.extras.value.catalogUpToDate)
        assertNull(vm.extras.value.catalogPlan)
    }

    @Test
    fun aRefusedActivationCodeLeavesPremiumOff() {
        vm.onActivationDraft("MW-ACTIV-2026")
        vm.redeemActivation()
        val refused = awaitUntil { it.activationMessage != null }

        assertEquals("fail", refused.activationMessage)
        assertFalse(refused.premiumActive)
    }

    @Test
    fun theSponsorCodeIsStoredTrimmedInCapitalsAndABlankActivationCodeIsIgnored() {
        vm.onSponsor(" ab12 ")
        awaitUntil { it.sponsorCode == "AB12" }
        assertTrue(vm.extras.value.sponsorSaved)

        vm.onActivationDraft("   ")
        vm.redeemActivation()
        val state = awaitUntil { it.activationDraft == "   " }
        assertNull(state.activationMessage)
    }
}
