/*
 * Checks that CommitmentsViewModel groups two identical rent commitments as one duplicate group
 * and that keepOne leaves a single active one. The same NewCommitment is added twice before the
 * view model is built. The test waits first for the group to appear, then for a state where no
 * merge is busy and no group is left.
 */
package com.talrara.gestionfinancesperso.presentation.commitments

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.repository.NewCommitment
import com.talrara.gestionfinancesperso.domain.usecase.DetectDuplicateCommitmentsUseCase
import com.talrara.gestionfinancesperso.domain.usecase.MergeDuplicateCommitmentsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommitmentsViewModelTest {
    // The main dispatcher set below would outlive this test and race the activity tests that follow.
    @After fun resetMain() = Dispatchers.resetMain()

    @Test
    fun twoDuplicateCommitmentsMergeIntoOne() = runBlocking<Unit> {
        Dispatchers.setMain(Dispatchers.Unconfined)
        val repository = com.talrara.gestionfinancesperso.presentation.add.financeRepository(ApplicationProvider.getApplicationContext())
        // One value added twice gives two rows with identical fields, which the duplicate
        // detection should group.
        val rent = NewCommitment("Loyer", CommitmentKind.FIXED_CHARGE, 150_000L, "XAF", CommitmentFrequency.MONTHLY, null)
        repository.addCommitment(rent)
        repository.addCommitment(rent)
        val vm = CommitmentsViewModel(repository, DetectDuplicateCommitmentsUseCase(), MergeDuplicateCommitmentsUseCase(repository))
        // single() fails unless exactly one duplicate group is found.
        val group = withTimeout(30_000) { vm.uiState.first { it.duplicates.commitmentGroups.isNotEmpty() } }
            .duplicates.commitmentGroups.single()
        vm.keepOne(group)
        // Requiring busy to be false and the groups to be empty waits for the merge to finish, not
        // just to start.
        val after = withTimeout(30_000) { vm.uiState.first { !it.busy && it.duplicates.commitmentGroups.isEmpty() } }
        // Only active commitments are counted, so exactly one "Loyer" must remain active.
        assertEquals(listOf("Loyer"), after.commitments.filter { it.active }.map { it.title })
    }
}
