/*
 * Runs EvdaliaRepositoryImpl under Robolectric over the Room database built by DatabaseModule, the
 * real remote client and the payout-schedule use case. It checks that opening a group, adding two
 * manual members and refreshing dates gives one payout per member in joining order. It also checks
 * that the group's contribution is recorded as a recurring commitment. A Firebase user is created
 * before openGroup, so the remote calls run as a signed-in account.
 */
package com.talrara.gestionfinancesperso.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.talrara.gestionfinancesperso.data.remote.EvdaliaRemoteClient
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.repository.OpenEvdaliaInput
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaPayoutScheduleUseCase
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EvdaliaRepositoryImplTest {

    private val db = DatabaseModule.provideDatabase(ApplicationProvider.getApplicationContext())
    private val repository = EvdaliaRepositoryImpl(db, EvdaliaRemoteClient(), BuildEvdaliaPayoutScheduleUseCase())

    /** The Auth stand-in keeps its user for the whole JVM; the next class starts signed out. */
    @After
    fun tearDown() = FirebaseAuth.getInstance().signOut()

    @Test
    fun aGroupOpenedWithThreeMembersPaysOutInTheirOrder() = runBlocking {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ama-${UUID.randomUUID()}@example.org", "secret").await()
        // 12:00 on 5 January 2025 in the default zone; with a monthly frequency and three members,
        // payouts are expected in January, February and March.
        val start = Calendar.getInstance(TimeZone.getDefault()).apply { set(2025, Calendar.JANUARY, 5, 12, 0, 0) }.timeInMillis
        val group = repository.openGroup(
            OpenEvdaliaInput("Tontine du marché", CommitmentFrequency.MONTHLY, 3, 10_000, "XAF", start, "MW-AMA", "Ama", periods = 3),
        )
        // Invite codes generated by openGroup carry the TN- prefix.
        assertTrue(group.inviteCode.startsWith("TN-"))
        repository.addManualMember(group.id, "Kofi")
        repository.addManualMember(group.id, "Awa")

        // The schedule comes back in payout order: the opener first, then the manual members in
        // the order they were added.
        val schedule = repository.refreshPayoutDates(group.id)
        assertEquals(listOf("Ama", "Kofi", "Awa"), schedule.map { it.displayName })
        val months = schedule.map { Calendar.getInstance().apply { timeInMillis = it.expectedPayoutEpochMs }.get(Calendar.MONTH) }
        assertEquals(listOf(Calendar.JANUARY, Calendar.FEBRUARY, Calendar.MARCH), months)
        // The group's contribution stands as a recurring commitment.
        assertEquals(10_000, db.recurringCommitmentDao().listActive().single { it.sourceEvdaliaId == group.id }.amountMinor)
        // The member list holds the opener plus the two manual members.
        assertEquals(3, repository.observeMembers(group.id).first().size)
    }
}
