/*
 * Checks that a custom charge added in ChargesWizardViewModel is saved as a single FIXED_CHARGE
 * commitment. The test creates a user category, adds a custom draft in it, fills the amount and
 * the day, steps forward twice and saves. It then reads the commitment back from the repository.
 */
package com.talrara.gestionfinancesperso.presentation.charges

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.repository.NewUserCategory
import com.talrara.gestionfinancesperso.domain.usecase.BuildChargeSuggestionsUseCase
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
class ChargesWizardViewModelTest {
    // The main dispatcher set below would outlive this test and race the activity tests that follow.
    @After fun resetMain() = Dispatchers.resetMain()

    @Test
    fun aChargeTakenInTheWizardBecomesACommitment() = runBlocking<Unit> {
        Dispatchers.setMain(Dispatchers.Unconfined)
        // The seeded repository helper, called by its full name from the add package.
        val repository = com.talrara.gestionfinancesperso.presentation.add.financeRepository(ApplicationProvider.getApplicationContext())
        val internet = repository.addUserCategory(NewUserCategory("Internet", CategoryKind.EXPENSE))
        val vm = ChargesWizardViewModel(repository, BuildChargeSuggestionsUseCase())
        withTimeout(30_000) { vm.uiState.first { !it.loading } }
        vm.addCustom("Box internet", internet)
        // single() fails unless the custom charge is the only draft.
        val key = vm.uiState.value.drafts.single().key
        // updateDraft replaces the draft that has this key with the result of the lambda.
        vm.updateDraft(key) { it.copy(amountText = "25000", dayText = "31") }
        // Two steps forward are taken before save is called.
        vm.next()
        vm.next()
        vm.save()
        assertEquals(1, withTimeout(30_000) { vm.uiState.first { it.savedCount != null } }.savedCount)
        val saved = repository.commitments().single()
        assertEquals("Box internet", saved.title)
        assertEquals(CommitmentKind.FIXED_CHARGE, saved.kind)
        // The text "25000" is stored as 25000 minor units without scaling.
        assertEquals(25_000L, saved.amountMinor)
        // Day 31 is saved as 28, the last day that every month has.
        assertEquals(28, saved.dayOfMonth)
    }
}
