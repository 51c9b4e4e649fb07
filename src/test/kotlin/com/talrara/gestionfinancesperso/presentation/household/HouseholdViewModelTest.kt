/*
 * Checks that a household created through HouseholdViewModel by one signed-in Firebase user is
 * joined by a second user with its invite code, and that an unknown code is refused. Each view
 * model gets a HouseholdRemoteClient and a FinanceRepository proxy that throws on any call, so any
 * use of the repository fails the test. The actions run asynchronously, and settled polls the main
 * looper until a message or an error appears.
 */
package com.talrara.gestionfinancesperso.presentation.household

import android.app.Application
import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.talrara.gestionfinancesperso.data.remote.HouseholdRemoteClient
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import java.lang.reflect.Proxy
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HouseholdViewModelTest {

    private val auth = FirebaseAuth.getInstance()

    // Creating and joining never reach the finance repository.
    private val finance = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FinanceRepository::class.java)) { _, method, _ ->
        error("not used: ${method.name}")
    } as FinanceRepository

    /**
     * Signing out first makes the new account the current user; the random suffix keeps the
     * address unused on every run.
     */
    private fun signUp(name: String) = runBlocking {
        auth.signOut()
        auth.createUserWithEmailAndPassword("$name-${UUID.randomUUID()}@example.org", "secret-$name").await()
    }

    /** The Auth stand-in keeps its user for the whole JVM; the next class starts signed out. */
    @After
    fun tearDown() = auth.signOut()

    /**
     * Returns the first state that carries a message or an error. Otherwise it returns the last
     * state after 50 rounds of idling plus a 20 ms sleep, so the assertions report what was
     * reached.
     */
    private fun HouseholdViewModel.settled(): HouseholdUiState {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (uiState.value.message != null || uiState.value.error != null) return uiState.value
            Thread.sleep(20)
        }
        return uiState.value
    }

    @Test
    fun aHouseholdCreatedByOneMemberIsJoinedByAnother() {
        signUp("awa")
        val created = HouseholdViewModel(HouseholdRemoteClient(), finance).apply { create("Maison Diallo") }.settled()
        assertEquals("created", created.message)
        val code = created.inviteCode!!

        signUp("moussa")
        // The code is given in lower case and still finds the household created above.
        val joined = HouseholdViewModel(HouseholdRemoteClient(), finance).apply { join(code.lowercase()) }.settled()
        assertEquals("joined", joined.message)
        assertEquals(created.householdId, joined.householdId)

        // Still signed in as the second user, a code that matches no household ends in the
        // invite_not_found error.
        val refused = HouseholdViewModel(HouseholdRemoteClient(), finance).apply { join("HH-000000") }.settled()
        assertEquals("invite_not_found", refused.error)
    }
}
