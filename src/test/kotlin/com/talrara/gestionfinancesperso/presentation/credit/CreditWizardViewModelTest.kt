/*
 * Walks CreditWizardViewModel through every step with its real use cases over the rig's database.
 * Each on* handler sets the answer for the current step, and next() moves on only when that answer
 * is accepted. The RESULT step carries the diagnosis. save() then stores the credit and its
 * commitment in a coroutine, which the test awaits through the rig's looper pumping.
 */
package com.talrara.gestionfinancesperso.presentation.credit

import android.app.Application
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.domain.model.RateBasis
import com.talrara.gestionfinancesperso.domain.usecase.BuildAmortizationScheduleUseCase
import com.talrara.gestionfinancesperso.domain.usecase.DetectDuplicateCommitmentsUseCase
import com.talrara.gestionfinancesperso.domain.usecase.EnsureCreditBudgetLinesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.PlanCatalogSyncUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ReverseCreditUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreditWizardViewModelTest {
    private val rig = CreditTestRig()

    @Test
    fun theStepsLeadToTheDiagnosisAndTheCreditIsSaved() {
        val vm = CreditWizardViewModel(
            rig.repository, ReverseCreditUseCase(BuildAmortizationScheduleUseCase()),
            CatalogManager(rig.context, rig.db, rig.prefs, PlanCatalogSyncUseCase()),
            DetectDuplicateCommitmentsUseCase(), EnsureCreditBudgetLinesUseCase(rig.repository),
        )
        // The default currency, XAF in the rig, loads asynchronously, so the steps are driven only
        // once the state has it.
        rig.awaitUntil { vm.uiState.value.currency != null }
        vm.next() // an empty bank does not move on
        assertEquals(WizardStep.BANK, vm.uiState.value.step)
        vm.onBank("Advans"); vm.next()
        vm.onPayment("50000"); vm.next()
        vm.onTerm("12"); vm.next()
        // No answer is set here, so this step must already accept its starting value.
        vm.next() // first due date: today
        vm.onContract("500000"); vm.next()
        vm.onReceived("480000"); vm.next()
        val s = vm.uiState.value
        assertEquals(WizardStep.RESULT, s.step)
        val d = s.diagnosis!!
        // 12 x 50 000 against 500 000 written on the contract, 480 000 received: 20 000 withheld,
        // and the rate on the money received is above the contract's.
        assertEquals(RateBasis.CONTRACT, d.rateBasis)
        // 500,000 − 480,000 = 20,000: the hidden fees are the amount written on the contract minus
        // the amount received.
        assertEquals(20_000L, d.hiddenFeesMinor)
        assertTrue(d.effectiveRateBps!! > d.nominalRateBps)
        vm.save()
        rig.awaitUntil { vm.uiState.value.savedCreditId != null }
        runBlocking {
            val credit = rig.repository.observeCredits().first().single()
            // The saved credit keeps the received amount, not the contract's, and it is the source
            // of the single commitment created with it.
            assertEquals(480_000L, credit.receivedMinor)
            assertEquals(credit.id, rig.repository.observeCommitments().first().single().sourceCreditId)
        }
    }
}
