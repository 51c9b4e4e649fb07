/*
 * Exercises SettingsViewModel, and in one test AccountViewModel, against a LocalApiServer and the
 * app's own database, DataStore and repository objects. backupOf, identityOf and profileOf
 * assemble one install's backup, account service and view model from a database and a DataStore;
 * passing other ones makes a second install. The view models act asynchronously, so awaitTrue and
 * awaitUntil poll by idling the main looper and sleeping, and fail after 500 rounds. tearDown
 * signs out of Firebase, stops the server and closes the database.
 */
package com.talrara.gestionfinancesperso.presentation.settings

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import app.auth.FinanceSyncRepository
import app.evdalia.AccountApi
import app.evdalia.HttpClient
import app.finance.EntrySource
import app.finance.MemberRole
import app.settings.AdminState
import app.flow.PreferencesRepository
import app.model.NewLifeGoal
import app.model.NewTransaction
import app.sync2.FinanceStore
import app.sync3.PricingSyncer
import com.google.firebase.auth.FirebaseAuth
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.remote.EvdaliaRemoteClient
import com.talrara.gestionfinancesperso.data.repository.EvdaliaRepositoryImpl
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.ProjectType
import com.talrara.gestionfinancesperso.domain.repository.OpenEvdaliaInput
import com.talrara.gestionfinancesperso.presentation.account.AccountMode
import com.talrara.gestionfinancesperso.presentation.account.AccountViewModel
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaPayoutScheduleUseCase
import java.io.File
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
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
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
    /**
     * JUnit creates a new instance of the class for each test, so every test gets its own server,
     * stopped in tearDown.
     */
    private val server = LocalApiServer.start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The database and DataStore come from the same providers the app uses; the database is closed
     * in tearDown.
     */
    private val db = DatabaseModule.provideDatabase(context)
    private val dataStore = PreferencesModule.provideDataStore(context)
    private val prefs = UserPreferencesDataStore(dataStore)
    /**
     * This repository is separate from the one inside profileOf but shares its database and
     * DataStore, so tests can read back what the view model stored.
     */
    private val repository = FinanceRepositoryImpl(db, prefs, FxRatesApi())
    /**
     * Shared by the profile and by the catalog test, which seeds it before checking.
     */
    private val catalogManager = CatalogManager(context, db, prefs, PlanCatalogSyncUseCase())
    // Built on first use: a profile opened before a test's own writes syncs concurrently with them, and Room's
    // transaction thread would wait for the main looper that this test's runBlocking holds.
    private val vm by lazy { profileOf(db, dataStore, catalogManager) }

    /** The backup of one install (its database and DataStore), built as Hilt builds it. */
    private fun backupOf(db: AppDatabase, dataStore: DataStore<Preferences>, catalogManager: CatalogManager): FinanceSyncRepository {
        val preferences = PreferencesRepository(dataStore)
        val store = FinanceStore(db, preferences, FxRatesApi(), catalogManager)
        // One HttpClient serves both AccountApi instances built below.
        val http = HttpClient()
        return FinanceSyncRepository(
            store, EvdaliaRepositoryImpl(db, EvdaliaRemoteClient(), BuildEvdaliaPayoutScheduleUseCase()),
            AccountApi(http), preferences, PricingSyncer(preferences, store, http, AccountApi(http)),
        )
    }

    /** The account service of one install, built as Hilt builds it. */
    private fun identityOf(repository: FinanceRepositoryImpl, backup: FinanceSyncRepository) = IdentityAccountService(
        repository, LicenseGateway(context, repository, OpportunitiesApi()), MoneywiseIdentityProfileClient(),
        repository.prefs, backup,
    )

    /** The profile's view model on one install (its database and DataStore), built as Hilt builds it. */
    private fun profileOf(db: AppDatabase, dataStore: DataStore<Preferences>, catalogManager: CatalogManager): SettingsViewModel {
        // Everything is built afresh over the given database and DataStore, so two calls with
        // different ones behave as two installs.
        val prefs = UserPreferencesDataStore(dataStore)
        val repository = FinanceRepositoryImpl(db, prefs, FxRatesApi())
        val license = LicenseGateway(context, repository, OpportunitiesApi())
        val backup = backupOf(db, dataStore, catalogManager)
        // The launched collector keeps a subscriber on uiState for the view model's lifetime, so
        // the state keeps being produced while tests read its value.
        return SettingsViewModel(
            context, repository, license, identityOf(repository, backup),
            AppUpdateChecker(context), catalogManager, backup,
            EvdaliaRepositoryImpl(db, EvdaliaRemoteClient(), BuildEvdaliaPayoutScheduleUseCase()),
            PreferencesRepository(dataStore),
        ).also { vm -> vm.viewModelScope.launch { vm.uiState.collect {} } }
    }

    @After
    fun tearDown() {
        // Signing out keeps one test's account from carrying into the next; the server and
        // database belong to this instance.
        FirebaseAuth.getInstance().signOut()
        server.stop()
        db.close()
    }

    /**
     * Each of up to 500 rounds idles the main looper so posted work runs, checks, then sleeps 10
     * ms; the AssertionError ends the test if the condition is never met.
     */
    private fun awaitTrue(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("never reached")
    }

    @Test
    fun aSignedInAccountsBackupIsPushedWhenProfileOpensAndRestoredWhenASecondInstallSignsIn() = runBlocking<Unit> {
        // Both installs share this account; the second signs in below with the same email and
        // password.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("awa.backup@exemple.cg", "motdepasse1")
        // This install holds a dream with savings and a local ristourne with one contribution paid.
        val store = FinanceStore(db, PreferencesRepository(dataStore), FxRatesApi(), catalogManager)
        // The dream's saved amount is set after creation, so the restore is checked for a value
        // changed by an update.
        val dream = store.saveLifeGoal(NewLifeGoal("Maison", 5_000_000, "XAF", null, ProjectType.HOUSE, "Pour la famille"))
        store.updateLifeGoal(dream.copy(savedAmountMinor = 250_000))
        // Opened locally, the group gets no remote id, as the restored copy shows.
        val group = EvdaliaRepositoryImpl(db, EvdaliaRemoteClient(), BuildEvdaliaPayoutScheduleUseCase())
            .openGroupLocal("Tontine du quartier", 20_000, "XAF", 5)
        // single fails unless opening the group made exactly one recurring commitment linked to
        // it.
        val commitment = store.getAllRecurringCommitments().single { it.sourceEvdaliaId == group.id }
        val tontine = store.getAllCategories().first { it.code == "TONTINE" }
        // The contribution is linked to that commitment; its amount and time come back unchanged
        // on the second install.
        store.addTransaction(NewTransaction(20_000, "XAF", tontine.id, "Cotisation", 1_760_000_000_000, EntrySource.MANUAL, commitmentId = commitment.id))

        // Opening the profile pushes the backup; the poll reads the server's vault until its
        // ristournes list holds one entry.
        val first = profileOf(db, dataStore, catalogManager)
        awaitTrue { runBlocking { AccountApi(HttpClient()).getVault().data?.optJSONArray("ristournes")?.length() == 1 } }

        // A second install of the same account (its own database and DataStore) signs in from the
        // account panel; its profile is never opened.
        FirebaseAuth.getInstance().signOut()
        // The second install's database lives in memory and its DataStore is another file, so it
        // shares only the account and the server with the first.
        val secondDb = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
        val secondStore = PreferenceDataStoreFactory.create { File(context.filesDir, "second.preferences_pb") }
        val secondCatalog = CatalogManager(context, secondDb, UserPreferencesDataStore(secondStore), PlanCatalogSyncUseCase())
        val restored = FinanceStore(secondDb, PreferencesRepository(secondStore), FxRatesApi(), secondCatalog)
        val secondRepository = FinanceRepositoryImpl(secondDb, UserPreferencesDataStore(secondStore), FxRatesApi())
        // The account service gets a backup built over the second database and DataStore, which is
        // where the restore lands.
        val second = AccountViewModel(context, identityOf(secondRepository, backupOf(secondDb, secondStore, secondCatalog)), secondRepository)
        second.setMode(AccountMode.SIGN_IN)
        second.onEmail("awa.backup@exemple.cg")
        second.onPassword("motdepasse1")
        // Collecting before submit keeps uiState producing while the sign-in runs.
        second.viewModelScope.launch { second.uiState.collect {} }
        second.submit()
        // The sign-in ends once the account's backup is synced.
        awaitTrue { second.uiState.value.justSignedIn }

        // The first install's values are read back from the second install's own store.
        val goal = restored.getLifeGoals().single()
        assertEquals(listOf("Maison", 5_000_000L, 250_000L, ProjectType.HOUSE, "Pour la famille"), listOf(goal.title, goal.targetAmountMinor, goal.savedAmountMinor, goal.projectType, goal.whyNote))
        val group2 = secondDb.evdaliaDao().observeGroups().first().single()
        // The group keeps its name and contribution and still has no remote id.
        assertEquals(listOf("Tontine du quartier", 20_000L, null), listOf(group2.name, group2.contributionMinor, group2.remoteId))
        val paid = restored.getTransactionsForPeriod(2025).single()
        // Amount and time are kept, while the note becomes a restore label that names the group.
        assertEquals(listOf(20_000L, "Reprise des cotisations · Tontine du quartier", 1_760_000_000_000L), listOf(paid.amountMinor, paid.note, paid.occurredAtEpochMs))
        // Cancelling both scopes stops the collectors launched above; the second database is
        // closed here because tearDown only closes the first.
        listOf(first, second).forEach { it.viewModelScope.cancel() }
        secondDb.close()
    }

    @Test
    fun theAdminLookupFindsTheGroupOfItsCodeAndRefusesAnUnknownCode() = runBlocking<Unit> {
        // A group opened from the evdalia screen, whose administrator code the API holds.
        val evdalia = EvdaliaRepositoryImpl(db, EvdaliaRemoteClient(), BuildEvdaliaPayoutScheduleUseCase())
        // Unlike openGroupLocal, openGroup yields a remote id, which the server then maps the
        // administrator code to.
        val group = evdalia.openGroup(
            OpenEvdaliaInput("Tontine du marché", CommitmentFrequency.MONTHLY, 3, 10_000, "XAF", 1_760_000_000_000, "MW-AMA", "Ama", periods = 3),
        )
        evdalia.addManualMember(group.id, "Kofi")
        server.evdalia.adminCodes["TN-ADM1234567"] = group.remoteId!!

        // A code under 8 characters is not looked up.
        vm.onAdminCode("TN-ADM")
        vm.adminLookup()
        // The state equals one made from the code alone, with no loading, view or error, so no
        // lookup was started.
        assertEquals(AdminState(code = "TN-ADM"), vm.adminFlow.value)

        vm.onAdminCode("TN-ADM1234567")
        vm.adminLookup()
        // The lookup of the 13-character code is asynchronous; the view is read once it arrives.
        awaitTrue { vm.adminFlow.value.view != null }
        val view = vm.adminFlow.value.view!!
        assertEquals(listOf("Tontine du marché", group.inviteCode, 10_000L, "XAF"), listOf(view.name, view.inviteCode, view.contributionMinor, view.currencyCode))
        // Sorting by name makes the check independent of the order the view lists members in; Ama,
        // named when opening the group, is its manager.
        assertEquals(listOf("Ama" to MemberRole.MANAGER, "Kofi" to MemberRole.MEMBER), view.members.map { it.displayName to it.role }.sortedBy { it.first })

        vm.onAdminCode("TN-INCONNU000")
        vm.adminLookup()
        // Waiting for loading to end as well as for an error ties the error to this lookup.
        awaitTrue { !vm.adminFlow.value.loading && vm.adminFlow.value.error != null }
        assertEquals("invite_not_found", vm.adminFlow.value.error)
    }

    /**
     * Same polling as awaitTrue, but over the view model's uiState. It returns the first matching
     * state, and the failure message shows the last one.
     */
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
        // A fresh install's profile starts with one account, the default one.
        awaitUntil { it.accounts.size == 1 }
        // The two currencies are inserted after the first state arrives, so the list shown must
        // grow to two.
        runBlocking {
            db.currencyDao().insertAll(listOf(CurrencyEntity("XAF", 950, "Franc CFA", "FCFA", 0), CurrencyEntity("EUR", 978, "Euro", "€", 2)))
        }
        vm.onCurrency("EUR")
        vm.onCountry("SN")
        // Both choices are stored, and the screen shows them.
        awaitUntil {
            // Besides the screen's state, the stored default currency and country are read back
            // through the DataStore and the repository.
            it.selectedCode == "EUR" && it.currencies.size == 2 && it.countryCode == "SN" &&
                runBlocking { prefs.defaultCurrencyCode.first() to repository.observeCountryCode().first() } == ("EUR" to "SN")
        }

        vm.onDraftAccountName("Livret")
        vm.saveAccount()
        val withAccount = awaitUntil { s -> s.accounts.any { it.name == "Livret" } }

        // The new account takes the currency chosen in settings.
        val account = withAccount.accounts.single { it.name == "Livret" }
        assertEquals("EUR", account.currencyCode)
        // Saving the account clears the name draft.
        assertEquals("", withAccount.draftAccountName)
    }

    @Test
    fun theCatalogCheckPlansTheServersNewCategoryAndApplyingAddsIt() {
        // Seeding fills the database from the bundled catalog, which the server's version is then
        // compared with.
        runBlocking { catalogManager.seedIfEmpty() }
        // The server publishes the next version of the bundled catalog with one more category,
        val next = JSONObject(context.assets.open("catalog_v1.json").bufferedReader().readText()).put("version", 2)
        next.getJSONArray("categories").put(
            JSONObject().put("code", "PETS").put("kind", "EXPENSE").put("group", "LIVING").put("tier", "SECONDARY")
                .put("labels", JSONObject().put("fr", "Animaux")),
        )
        // and one of its priorities moved.
        val priority = next.getJSONArray("priorities").getJSONObject(0).put("sortOrder", 9)
        // From here on, the local server answers catalog requests with this text.
        server.catalog = next.toString()

        vm.checkCatalog()
        awaitUntil { !vm.extras.value.catalogChecking }
        val planned = vm.extras.value
        // The plan lists only the added category, and the moved priority is reported by its code.
        assertEquals(listOf("PETS"), planned.catalogPlan!!.newCategories.map { it.code })
        assertEquals(listOf(priority.getString("code")), planned.catalogPlan!!.updatedPriorities.map { it.code })

        vm.applyCatalog()
        // Applying adds PETS to the categories and marks the catalog up to date; the plan is then
        // cleared.
        awaitUntil { s -> s.categories.any { it.code == "PETS" } && vm.extras.value.catalogUpToDate }
        assertNull(vm.extras.value.catalogPlan)
        // Once applied, the next check finds nothing left to change.
        vm.checkCatalog()
        awaitUntil { !vm.extras.value.catalogChecking }
        assertNull(vm.extras.value.catalogPlan)
    }

    @Test
    fun aRefusedActivationCodeLeavesPremiumOff() {
        // The local server does not accept this code, so the redemption ends in the fail message.
        vm.onActivationDraft("MW-ACTIV-2026")
        vm.redeemActivation()
        val refused = awaitUntil { it.activationMessage != null }

        assertEquals("fail", refused.activationMessage)
        assertFalse(refused.premiumActive)
    }

    @Test
    fun theSponsorCodeIsStoredTrimmedInCapitalsUnlessTheServerRefusesItAndABlankActivationCodeIsIgnored() {
        vm.onSponsor(" ab12 ")
        // While signed out, the code is trimmed, upper-cased and saved with no server check.
        awaitUntil { it.sponsorCode == "AB12" }
        assertTrue(vm.extras.value.sponsorSaved)

        // Signed in, the server checks the code: one that is no member's is refused and not kept.
        runBlocking { FirebaseAuth.getInstance().createUserWithEmailAndPassword("kofi.sponsor@exemple.cg", "motdepasse1").await() }
        vm.onSponsor("MW-NOBODY1")
        awaitTrue { vm.extras.value.sponsorError != null }
        assertEquals("sponsor_invalid", vm.extras.value.sponsorError)
        // The refused code is not kept, and the earlier one remains.
        assertEquals("AB12", vm.uiState.value.sponsorCode)

        vm.onActivationDraft("   ")
        vm.redeemActivation()
        // Waiting on the draft confirms the blank code was taken; no activation message follows
        // it.
        val state = awaitUntil { it.activationDraft == "   " }
        assertNull(state.activationMessage)
    }
}
