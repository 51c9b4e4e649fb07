/*
 * Checks that a second account can find a group by its invite code and join it. Each signUp signs
 * out and then creates a new user on the one FirebaseAuth instance, so every client call runs as
 * whichever account signed up last. The order of calls therefore decides who creates the group and
 * who joins it.
 */
package com.talrara.gestionfinancesperso.data.remote

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.UUID

class EvdaliaRemoteClientTest {

    private val auth = FirebaseAuth.getInstance()
    private val client = EvdaliaRemoteClient()

    @After
    fun signOut() = auth.signOut()

    /**
     * The random suffix keeps each email unique across runs, so account creation does not clash
     * with an earlier user.
     */
    private suspend fun signUp(name: String) {
        auth.signOut()
        auth.createUserWithEmailAndPassword("$name-${UUID.randomUUID()}@example.org", "secret-$name").await()
    }

    @Test
    fun twoUsersOfOneMachineShareOneGroup() = runBlocking {
        signUp("ama")
        // The group is created with the lowercased code and looked up with the capital T, so the
        // lookup must find it regardless of case.
        val invite = "T" + UUID.randomUUID().toString().take(5)
        val created = client.createGroup("Tontine du quartier", invite.lowercase(), "MW-AMA", "MONTHLY", 12, 5_000_00, "XAF", 0L, "Ama")

        signUp("kofi")
        val found = client.findByInviteCode(invite)!!
        assertEquals(created.id, found.id)
        client.upsertMember(found.id, "kofi-member", "Kofi", "MW-KOFI", "MEMBER", 1)

        assertEquals(listOf("Ama", "Kofi"), client.listMembers(created.id).map { it.displayName })
        // The joining member is placed in the payout order after the creator's single entry.
        assertEquals(listOf(created.payoutOrder.single(), "kofi-member"), client.fetchGroup(created.id)!!.payoutOrder)
    }
}
