/*
 * Runs EvdaliaGroupApi against a LocalApiServer started for each test, with two Firebase accounts:
 * the first creates a group and the second joins it by its invite code. Joining with the
 * lower-cased code shows that case does not matter, and an unknown code fails with an
 * ApiException.
 */
package app.evdalia

import android.app.Application
import com.google.firebase.auth.FirebaseAuth
import com.talrara.gestionfinancesperso.data.remote.EvdaliaFunctionsApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import moneywise.server.LocalApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EvdaliaGroupApiTest {

    private val server = LocalApiServer.start()
    private val auth = FirebaseAuth.getInstance()
    private val api = EvdaliaGroupApi(HttpClient())

    @After
    fun stop() = server.stop()

    /**
     * Signs out, then creates a new account with a random address, so each call leaves a fresh
     * user signed in.
     */
    private suspend fun signUp(name: String) {
        auth.signOut()
        auth.createUserWithEmailAndPassword("$name-${UUID.randomUUID()}@example.org", "secret-$name").await()
    }

    @Test
    fun aSecondDeviceJoinsByTheGroupsCodeAndAWrongCodeIsRefused() = runBlocking {
        signUp("ama")
        val created = api.createGroup("Tontine du marché", "Ama", "MONTHLY", 1, 10_000, "XAF", 0L, "SIMPLE", emptyList(), 3, null, "PER_CONTRACT", 1, false)

        signUp("kofi")
        val joined = api.joinGroup(1, created.inviteCode.lowercase(), "Kofi", null)
        assertFalse(joined.pending)
        assertEquals(created.id, joined.group!!.id)
        assertEquals(created.id, api.listMine().single().group.id)

        // assertThrows takes a plain block, so the suspend call is wrapped in runBlocking.
        val refused = assertThrows(EvdaliaFunctionsApi.ApiException::class.java) {
            runBlocking { api.joinGroup(1, "TN-000000", "Kofi", null) }
        }
        assertEquals("invite_not_found", refused.message)
    }
}
