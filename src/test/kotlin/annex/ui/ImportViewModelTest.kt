/*
 * Runs ImportViewModel against a real database and repository, putting review states straight into
 * its store instead of scanning an annex. Each test builds a review with buildReview, then either
 * calls importAll and polls the main looper until the phase changes, or reads the review report
 * and applies fixes through IssueUpdater and updateRow. Phases are awaited by polling because the
 * import finishes on the view model's own coroutines.
 */
package annex.ui

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.evdalia.AnnexScanClient
import app.evdalia.HttpClient
import app.finance.AnnexRow
import app.finance.GroupMode
import app.finance.IssueKind
import app.image.ImageLoader
import com.talrara.gestionfinancesperso.data.remote.EvdaliaRemoteClient
import com.talrara.gestionfinancesperso.data.repository.EvdaliaRepositoryImpl
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaPayoutScheduleUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The reviewed annex rows and their import into the group, through ImportViewModel as Hilt builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImportViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A fresh database for each test instance; close shuts it after each test.
     */
    private val db = DatabaseModule.provideDatabase(context)
    private val evdalia = EvdaliaRepositoryImpl(db, EvdaliaRemoteClient(), BuildEvdaliaPayoutScheduleUseCase())
    private val vm = ImportViewModel(ImageLoader(context), AnnexScanClient(HttpClient()), evdalia)

    @After fun close() = db.close()

    /**
     * Builds an annex row from only the fields these tests vary; the optional grade goes in before
     * the name.
     */
    private fun row(index: Int, turn: Int?, name: String, contribution: Long?, payout: Long?, group: Long?, phone: String?, grade: String? = null) =
        AnnexRow(index, turn, null, grade, name, contribution, payout, group, phone, true)

    /**
     * Polls up to 500 times, 20 ms apart (about ten seconds), idling the main looper each time so
     * posted work runs, and fails with the last state if the phase never comes.
     */
    private fun awaitPhase(phase: AnnexPhase): AnnexUiState {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (vm.stateFlow.value.phase == phase) return vm.stateFlow.value
            Thread.sleep(20)
        }
        error("phase never came: ${vm.stateFlow.value}")
    }

    @Test
    fun reviewedRowsBecomeTheGroupsMembersOnceEach() = runBlocking<Unit> {
        // A contribution of 5 000, so Ama's 15 000 is three parts and Kofi's 5 000 is one.
        val local = evdalia.openGroupLocal("Tontine du marché", 5_000L, "XAF", 5)
        // A multi-part group: each row's amount counts in units of the group's contribution.
        val group = local.copy(mode = GroupMode.MULTI)
        val rows = listOf(
            row(0, 1, "Ama Mensah", 15_000L, 30_000L, null, "+242 06 123 4567", grade = "Sgt"),
            row(1, 2, "Kofi", 5_000L, 10_000L, null, null),
        )
        // Sets the reviewed state directly and skips the scan; buildReview adds the report that
        // unignoredErrors reads.
        vm.stateStore.value = vm.buildReview(AnnexUiState(phase = AnnexPhase.REVIEW, group = group, rows = rows))
        assertEquals(emptyList<Any>(), vm.stateFlow.value.unignoredErrors())

        vm.importAll()
        assertEquals(2, awaitPhase(AnnexPhase.DONE).imported)
        val members = evdalia.observeMembers(group.id).first()
        // The grade is joined before the name, and each row's turn becomes its payout period.
        val ama = members.single { it.displayName == "Sgt Ama Mensah" }
        assertEquals(3, ama.parts)
        assertEquals(1, ama.payoutPeriod)
        assertEquals("+242 06 123 4567", ama.phone)
        assertEquals(2, members.single { it.displayName == "Kofi" }.payoutPeriod)

        // A second import of the same review adds nobody twice.
        vm.importAll()
        awaitPhase(AnnexPhase.DONE)
        assertEquals(members.size, evdalia.observeMembers(group.id).first().size)
    }

    @Test
    fun aGroupThatIsGoneSendsTheImportBackToReviewWithItsReason() {
        val rows = listOf(row(0, 1, "Ama", 5_000L, null, null, null))
        // A real local group whose id is changed to one that is not stored, so the import cannot
        // find it.
        val gone = runBlocking { evdalia.openGroupLocal("Tontine", 5_000L, "XAF", 5) }.copy(id = "gone")
        vm.stateStore.value = vm.buildReview(AnnexUiState(phase = AnnexPhase.REVIEW, group = gone, rows = rows))
        vm.importAll()
        // Idles and waits only while no error is shown, for about ten seconds at most.
        repeat(500) { if (vm.stateFlow.value.error == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        val back = vm.stateFlow.value
        assertEquals(AnnexPhase.REVIEW, back.phase)
        assertEquals("group_missing", back.error)
        assertEquals(0, back.imported)
    }

    @Test
    fun theReviewFindsTheAnnexFaultsErrorsFirstAndFixesThem() {
        val rows = listOf(
            row(0, 1, "Ama Mensah", 10_000L, 30_000L, 20_000L, "061234567"),
            // Three turns are read, so a 10 000 contribution pays out 30 000, not 20 000.
            row(1, 1, "Kofi", 10_000L, 20_000L, 20_000L, "0612"),
            // The same person on another turn, and a printed group total that is not the sum.
            row(2, 3, "MENSAH Âma", 15_000L, 45_000L, 20_000L, null),
            row(3, null, "Yaw", null, null, null, null),
        )
        vm.stateStore.value = vm.buildReview(AnnexUiState(phase = AnnexPhase.REVIEW, rows = rows))
        // Three is the highest turn read, and 5 000 is the unit reported for contributions of 10
        // 000 and 15 000.
        val report = vm.stateFlow.value.report!!
        assertEquals(3, report.turns)
        assertEquals(5_000L, report.unitMinor)
        // Errors come before warnings: the three unignored errors asserted below are the first
        // three kinds here.
        assertEquals(
            listOf(
                IssueKind.PAYOUT_MISMATCH, IssueKind.AMOUNT_MISSING, IssueKind.TURN_MISSING,
                IssueKind.PHONE_INCOMPLETE, IssueKind.GROUP_MISMATCH, IssueKind.DUPLICATE_PERSON, IssueKind.MONTH_GAP,
            ),
            report.issues.map { it.kind },
        )
        // Turns 1, 1 and 3 leave turn 2 without a row.
        assertEquals("2", report.issues.single { it.kind == IssueKind.MONTH_GAP }.detail)
        assertEquals(3, vm.stateFlow.value.unignoredErrors().size)

        // The payout fix writes the expected payout; the row without amount or turn is left out.
        IssueUpdater(vm, report.issues.first(), 0).invoke()
        // The first issue is Kofi's payout mismatch, so the fix rewrites row 1 to three turns of
        // 10 000.
        assertEquals(30_000L, vm.stateFlow.value.rows[1].payoutMinor)
        // Leaving Yaw out clears the missing-amount and missing-turn errors, the last two still
        // unignored.
        vm.updateRow(rows[3].copy(include = false))
        assertEquals(emptyList<Any>(), vm.stateFlow.value.unignoredErrors())
        assertTrue(vm.stateFlow.value.report!!.issues.none { it.kind == IssueKind.PAYOUT_MISMATCH })
    }
}
