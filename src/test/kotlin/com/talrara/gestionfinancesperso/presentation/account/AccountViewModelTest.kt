/*
 * Drives AccountViewModel end to end under Robolectric. The real database, DataStore,
 * repositories, identity service and sync repository are wired by hand. A LocalApiServer answers
 * HTTP calls, and FirebaseAuth holds the signed-in user. Each test fills the form through the view
 * model's setters, calls submit, then polls uiState with awaitUntil. This is needed because the
 * view model's work runs on the main looper, which Robolectric advances only when idled. tearDown
 * signs out, stops the server and closes the database, so no user or open store is left for the
 * next test.
 */
package com.talrara.gestionfinancesperso.presentation.account

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.auth.FinanceSyncRepository
import app.evdalia.AccountApi
import app.evdalia.HttpClient
import app.flow.PreferencesRepository
import app.flow.UserProfile
import app.sync2.FinanceStore
import app.sync3.PricingSyncer
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.data.remote.EvdaliaRemoteClient
import com.talrara.gestionfinancesperso.data.repository.EvdaliaRepositoryImpl
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaPayoutScheduleUseCase
import com.talrara.gestionfinancesperso.domain.usecase.PlanCatalogSyncUseCase
import com.google.firebase.auth.FirebaseAuth
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.data.identity.IdentityAccountService
import com.talrara.gestionfinancesperso.data.identity.MoneywiseIdentityProfileClient
import com.talrara.gestionfinancesperso.data.license.LicenseGateway
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.data.remote.OpportunitiesApi
import com.talrara.gestionfinancesperso.data.repository.FinanceRepositoryImpl
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.di.PreferencesModule
import kotlinx.coroutines.launch
import moneywise.server.LocalApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account panel's view model, built as Hilt builds it, over the Auth and Firestore stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountViewModelTest {
    /**
     * The server starts with the other fields at construction, before any test method runs.
     */
    private val server = LocalApiServer.start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = DatabaseModule.provideDatabase(context)
    private val dataStore = PreferencesModule.provideDataStore(context)
    private val prefs = UserPreferencesDataStore(dataStore)
    private val repository = FinanceRepositoryImpl(db, prefs, FxRatesApi())
    /**
     * Every PreferencesRepository here wraps the same dataStore, so the store, the sync repository
     * and the pricing syncer all share one set of preferences.
     */
    private val store = FinanceStore(db, PreferencesRepository(dataStore), FxRatesApi(), CatalogManager(context, db, prefs, PlanCatalogSyncUseCase()))
    private val identity = IdentityAccountService(
        repository, LicenseGateway(context, repository, OpportunitiesApi()), MoneywiseIdentityProfileClient(), prefs,
        FinanceSyncRepository(
            store, EvdaliaRepositoryImpl(db, EvdaliaRemoteClient(), BuildEvdaliaPayoutScheduleUseCase()), AccountApi(HttpClient()),
            PreferencesRepository(dataStore), PricingSyncer(PreferencesRepository(dataStore), store, HttpClient(), AccountApi(HttpClient())),
        ),
    )
    /**
     * A collector starts at once, so uiState stays subscribed for the whole test, as a screen
     * would keep it.
     */
    private val vm = AccountViewModel(context, identity, repository).also { vm ->
        vm.viewModelScope.launch { vm.uiState.collect {} }
    }

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        server.stop()
        db.close()
    }

    /** Runs the main looper (where viewModelScope works) until [done] holds. */
    private fun awaitUntil(done: (AccountUiState) -> Boolean): AccountUiState {
        // Up to 500 rounds of idling plus a 10 ms sleep, after which it fails with the last state
        // seen. The sleep gives work off the main thread time to post its result back.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(vm.uiState.value)) return vm.uiState.value
            Thread.sleep(10)
        }
        throw AssertionError("state never reached: ${vm.uiState.value}")
    }

    private fun signIn(email: String, password: String) {
        // The mode is set before submit, so submit acts as a sign-in and not a sign-up.
        vm.setMode(AccountMode.SIGN_IN)
        vm.onEmail(email)
        vm.onPassword(password)
        vm.submit()
    }

    @Test
    fun signingUpThenSigningInAgainGivesTheSameProfile() {
        vm.onFirstName("Awa")
        vm.onLastName("Diallo")
        vm.onEmail("awa.diallo@exemple.cg")
        vm.onPassword("mot2passe")
        vm.onPhoneCountryIso2("CG")
        // The national digits are typed with spaces. The profile expects +242061234567: spaces
        // removed, leading 0 kept, CG's dialling code in front.
        vm.onPhoneNationalDigits("06 123 4567")
        vm.submit()
        // The first-name check waits for the profile to load as well as for the sign-in flag.
        val signedUp = awaitUntil { it.signedIn && !it.busy && it.profile.firstName.isNotEmpty() }
        val expected = UserProfile("Awa", "Diallo", "+242061234567", "awa.diallo@exemple.cg")
        assertEquals(expected, signedUp.profile)

        vm.signOut()
        // After sign-out, the profile returns to the empty UserProfile().
        awaitUntil { !it.signedIn && !it.busy && it.profile == UserProfile() }

        // The email is typed with a different case than at sign-up and still reaches the same
        // account and profile.
        signIn("Awa.Diallo@exemple.cg", "mot2passe")
        val back = awaitUntil { it.signedIn && !it.busy && it.profile.firstName.isNotEmpty() }
        assertEquals(expected, back.profile)
        // justSignedIn is set on the state that follows this sign-in.
        assertTrue(back.justSignedIn)
    }

    @Test
    fun aWrongPasswordIsRefusedWithItsMessage() {
        // The account is made directly through FirebaseAuth and then signed out, so only the view
        // model's sign-in is under test.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("moussa@exemple.cg", "bonpasse1")
        FirebaseAuth.getInstance().signOut()

        signIn("moussa@exemple.cg", "mauvais1")
        val refused = awaitUntil { !it.busy && it.error != null }

        // The error is the localized bad-credentials string from resources, not the raw Auth
        // message.
        assertEquals(context.getString(R.string.account_auth_bad_credentials), refused.error)
        assertFalse(refused.signedIn)
        // The typed fields stay, so the user can correct the password.
        assertEquals("moussa@exemple.cg", refused.form.email)
    }

    @Test
    fun signUpWithoutANameOrWithABadPhoneIsRefusedBeforeAnyAccountIsMade() {
        vm.onEmail("sans.nom@exemple.cg")
        vm.onPassword("mot2passe")
        // With no first or last name, submit stops at the name check.
        vm.submit()
        assertEquals(context.getString(R.string.account_auth_name_required), awaitUntil { it.error != null }.error)

        vm.onFirstName("Jean")
        vm.onLastName("Mavoungou")
        vm.onPhoneCountryIso2("CG")
        // "12" is too short for a CG number, so the phone check refuses it.
        vm.onPhoneNationalDigits("12")
        vm.submit()
        assertEquals(context.getString(R.string.account_auth_invalid_phone), awaitUntil { it.error != null }.error)
        // Neither refusal created a Firebase user.
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
    }
}
