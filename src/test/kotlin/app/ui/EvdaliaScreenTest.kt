/*
 * Exercises EvdaliaViewModel directly, with no UI, wired by hand from the app's module providers
 * and repository constructors. Robolectric runs with a plain Application, so the app's own
 * Application class never starts; each test builds its own database, DataStore and view model.
 * Work launched on viewModelScope runs on the main looper, so every wait goes through awaitUntil,
 * which idles that looper and then polls uiState. Tests sign up a fresh Firebase user before
 * building the view model, and the database is closed after each test.
 */
package app.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.flow.PreferencesRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.talrara.gestionfinancesperso.data.license.LicenseGateway
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.EvdaliaRemoteClient
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.data.remote.OpportunitiesApi
import com.talrara.gestionfinancesperso.data.repository.EvdaliaRepositoryImpl
import com.talrara.gestionfinancesperso.data.repository.FinanceRepositoryImpl
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.di.PreferencesModule
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaDashboardUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaPayoutScheduleUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaProjectionUseCase
import com.talrara.gestionfinancesperso.presentation.evdalia.EvdaliaReceiptPdf
import com.talrara.gestionfinancesperso.presentation.evdalia.EvdaliaUiState
import com.talrara.gestionfinancesperso.presentation.evdalia.EvdaliaViewModel
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The evdalia route's jobs, through EvdaliaViewModel built as Hilt builds it, over the Auth and Firestore stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EvdaliaScreenTest {
    /**
     * JUnit makes a new instance for each test, so these fields, and the database built from them,
     * are fresh every time.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = DatabaseModule.provideDatabase(context)
    private val dataStore = PreferencesModule.provideDataStore(context)
    /**
     * prefs and finance's user preferences share one DataStore, so both read the same stored
     * values.
     */
    private val prefs = PreferencesRepository(dataStore)
    private val finance = FinanceRepositoryImpl(db, UserPreferencesDataStore(dataStore), FxRatesApi())

    /**
     * The empty collector keeps a subscriber on uiState for the view model's whole life.
     * awaitUntil only reads .value, which subscribes to nothing.
     */
    private fun viewModel() = EvdaliaViewModel(
        EvdaliaRepositoryImpl(db, EvdaliaRemoteClient(), BuildEvdaliaPayoutScheduleUseCase()),
        finance, LicenseGateway(context, finance, OpportunitiesApi()),
        BuildEvdaliaDashboardUseCase(), BuildEvdaliaProjectionUseCase(), prefs, context,
    ).also { vm -> vm.viewModelScope.launch { vm.uiState.collect {} } }

    @After
    fun tearDown() {
        // Signing out and closing the database after each test keep one test's user and connection
        // from leaking into the next.
        FirebaseAuth.getInstance().signOut()
        db.close()
    }

    /** Runs the main looper (where viewModelScope works) until [done] holds. */
    private fun EvdaliaViewModel.awaitUntil(done: (EvdaliaUiState) -> Boolean): EvdaliaUiState {
        // 1500 rounds with a 20 ms sleep give at least about 30 s, the same limit the other waits
        // use. The sleep lets work on other threads finish and post its results back to the main
        // looper.
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            // The state is checked only after the looper has been idled, so the results of work
            // already posted are included.
            if (done(uiState.value)) return uiState.value
            Thread.sleep(20)
        }
        // Fails with the last state seen, which shows how far the flow got.
        error("state never came: ${uiState.value}")
    }

    private fun signUp(name: String) = runBlocking {
        FirebaseAuth.getInstance().signOut()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("$name-${UUID.randomUUID()}@example.org", "secret-$name").await()
    }

    private fun EvdaliaViewModel.openWithMembers(name: String, vararg members: String): EvdaliaUiState {
        // Opens a monthly group with a 10_000 contribution that starts now, with Ama as the
        // creator's display name.
        openGroup(EvdaliaDraft(name, 10_000, System.currentTimeMillis(), CommitmentFrequency.MONTHLY, 3, 0, null), "Ama")
        // "opened" together with a non-empty member list means the creator has been added as the
        // first member.
        awaitUntil { it.message == "opened" && it.members.isNotEmpty() }
        members.forEachIndexed { i, m ->
            addManualMember(m)
            // Settled once the payout dates are refreshed for everyone, the new member last.
            awaitUntil { s -> s.members.size == i + 2 && s.members.all { it.expectedPayoutEpochMs != null } }
        }
        return uiState.value
    }

    @Test
    fun aGroupIsOpenedAndItsMembersAddedThenReordered() {
        signUp("ama")
        val vm = viewModel()
        val opened = vm.openWithMembers("Tontine du marché", "Kofi", "Awa")
        // selected!! throws if no group was selected after opening.
        assertEquals("Tontine du marché", opened.selected!!.name)
        assertEquals(listOf("Ama", "Kofi", "Awa"), opened.members.map { it.displayName })

        // Moving the last member, Awa, up one place turns Ama, Kofi, Awa into Ama, Awa, Kofi. The
        // dashboard's turns must follow the same new order.
        vm.moveMember(opened.members.last().id, up = true)
        val moved = vm.awaitUntil { s -> s.members.map { it.displayName } == listOf("Ama", "Awa", "Kofi") }
        assertEquals(listOf("Ama", "Awa", "Kofi"), moved.dashboard!!.turns.map { it.displayName })
    }

    @Test
    fun aTurnMarkedPaidAndMyContributionGiveTheirReceipts() {
        runBlocking {
            // Seeds XAF as the default currency, plus a SAVINGS category, before the view model is
            // built.
            db.currencyDao().insertAll(listOf(CurrencyEntity("XAF", 950, "Franc CFA", "FCFA", 0)))
            finance.setDefaultCurrency("XAF")
            db.categoryDao().insert(CategoryEntity(code = "SAVINGS", nameResName = "cat_savings", kind = "EXPENSE", iconName = "savings", sortOrder = 1))
        }
        signUp("ama")
        val vm = viewModel()
        // Opening waits until the view model has picked up the XAF default.
        vm.awaitUntil { it.currencyCode == "XAF" }
        val group = vm.openWithMembers("Tontine des voisins", "Kofi")
        val kofi = group.members.single { it.displayName == "Kofi" }

        // Marking Kofi paid must give a pending receipt for him, confirmed as "Gestionnaire".
        vm.setPaid(kofi.id, true)
        val marked = vm.awaitUntil { it.pendingReceipt != null }.pendingReceipt!!
        assertEquals("Kofi" to "Gestionnaire", marked.memberName to marked.confirmedByLabel)
        // Reads the stored flags straight from Firestore: the group document by its remoteId, then
        // periods/periodKey, where paidFlags maps member ids to booleans.
        val flags = runBlocking {
            FirebaseFirestore.getInstance().collection(EvdaliaRemoteClient.COLLECTION).document(group.selected!!.remoteId!!)
                .collection("periods").document(marked.periodKey).get().await().get("paidFlags") as Map<*, *>
        }
        assertEquals(true, flags[kofi.id])
        // Clearing the receipt here means the next pendingReceipt check can only see the
        // contribution's receipt.
        vm.clearReceipt()

        vm.recordMyContribution()
        // Waits for the save message and a dashboard paid total of 10_000 minor units, the draft's
        // contribution.
        val saved = vm.awaitUntil { it.message == "contribution_saved" && it.dashboard?.paidMinor == 10_000L }
        assertEquals("Ama", saved.pendingReceipt!!.memberName)
        // The contribution must also be saved as exactly one finance entry whose note is the
        // group's name.
        val entry = runBlocking { finance.observeTransactionsByNote("Tontine des voisins").first() }.single()
        assertEquals(10_000L, entry.amountMinor)
        // Robolectric's legacy graphics write no PDF, so the receipt goes out as text, as the sheet then sends it.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        EvdaliaReceiptPdf.shareTextWhatsApp(activity, saved.pendingReceipt!!)
        val sent = shadowOf(activity).nextStartedActivity
        // The share must target the named package and carry text that includes the group's name.
        assertEquals("com.whatsapp", sent.`package`)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Tontine des voisins"))
    }

    @Test
    fun aReceiptShowsItsAmountInTheCurrencysMajorUnits() {
        // 1_250 minor units of EUR must read as 12,50: two decimal places, with a comma as the
        // separator.
        val receipt = EvdaliaReceipt("Tontine du bureau", "TN-ABC123", "Ama", 1_250L, "EUR", "2025-01", 0L, "Gestionnaire")
        assertTrue(EvdaliaReceiptPdf.lines(context, receipt).contains("Montant : 12,50 EUR"))
    }

    @Test
    fun aTurnMarkedPaidIsStillPaidWhenTheScreenComesBack() {
        signUp("ama")
        val first = viewModel()
        // The paid state is set through a first view model.
        val kofi = first.openWithMembers("Tontine de la cour", "Kofi").members.single { it.displayName == "Kofi" }
        first.setPaid(kofi.id, true)
        first.awaitUntil { kofi.id in it.paidMemberIds }

        // A second view model over the same database and DataStore must restore the selected group
        // and its paid set, so the paid state has to be persisted, not just held in memory.
        val again = viewModel().awaitUntil { it.selected != null && it.paidMemberIds.isNotEmpty() }
        assertEquals(setOf(kofi.id), again.paidMemberIds)
    }

    @Test
    fun aWrongInviteCodeIsRefusedWithItsMessage() {
        signUp("kofi")
        val vm = viewModel()
        // An unknown code must set the error key "invite_not_found" and leave no group selected.
        vm.joinGroup("TN-000000", "Kofi")
        val refused = vm.awaitUntil { it.error != null }
        assertEquals("invite_not_found", refused.error)
        assertEquals(null, refused.selected)
    }
}
