/*
 * Drives CreditViewModel against the real repository from CreditTestRig. Form fields are set
 * through its on* handlers, and previewSchedule fills uiState.schedule at once. saveManual and
 * confirmAutoRegister finish in coroutines, so the test waits for them by pumping the main looper
 * through the rig. Results are then read back from the repository's flows. JUnit builds the class
 * again for every test method, so each test gets a new rig.
 */
package com.talrara.gestionfinancesperso.presentation.credit

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.talrara.gestionfinancesperso.data.ocr.AmortizationOcrParser
import com.talrara.gestionfinancesperso.data.ocr.OnDeviceTextRecognizer
import com.talrara.gestionfinancesperso.domain.usecase.BuildAmortizationScheduleUseCase
import com.talrara.gestionfinancesperso.domain.usecase.DetectDuplicateCommitmentsUseCase
import com.talrara.gestionfinancesperso.domain.usecase.EnsureCreditBudgetLinesUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreditViewModelTest {
    private val rig = CreditTestRig()

    /**
     * Builds the view model with the same collaborators the DI uses. [args] stands for the
     * navigation arguments read through SavedStateHandle, and no arguments leaves the form at its
     * defaults.
     */
    private fun model(args: Map<String, Any?> = emptyMap()) = CreditViewModel(
        rig.repository, BuildAmortizationScheduleUseCase(), OnDeviceTextRecognizer(rig.context), AmortizationOcrParser(),
        DetectDuplicateCommitmentsUseCase(), EnsureCreditBudgetLinesUseCase(rig.repository), SavedStateHandle(args),
    )

    private fun CreditViewModel.fill() {
        // One credit of 1,200,000 at 12% a year over 12 months; the rate text "12" is stored as
        // 1200 basis points.
        onBank("BICEC"); onPrincipal("1200000"); onRate("12"); onTerm("12")
    }

    @Test
    fun aCreditIsSavedWithTheScheduleThatRepaysItAndItsMonthlyCommitment() {
        val vm = model().apply { fill(); previewSchedule() }
        val schedule = vm.uiState.value.schedule
        // There are twelve rows, one per month of the term, and their principal parts add back up
        // to the amount lent.
        assertEquals(12, schedule.size)
        assertEquals(1_200_000L, schedule.sumOf { it.principalMinor })
        vm.saveManual()
        rig.awaitUntil { vm.uiState.value.saved }
        // Registering the monthly commitment is a separate step after the save: 5 becomes the
        // commitment's day of the month, and its amount is the first installment's payment.
        vm.confirmAutoRegister(5, 0L)
        rig.awaitUntil { vm.uiState.value.status == "auto_ok" }
        runBlocking {
            val credit = rig.repository.observeCredits().first().single()
            assertEquals(1_200_000L to 1200, credit.principalMinor to credit.annualRateBps)
            assertEquals(12, rig.repository.creditInstallments(credit.id).size)
            val commitment = rig.repository.observeCommitments().first().single()
            assertEquals(credit.id, commitment.sourceCreditId)
            assertEquals(schedule.first().paymentMinor to 5, commitment.amountMinor to commitment.dayOfMonth)
        }
        // The same credit again is refused as a duplicate and nothing more is stored.
        val again = model().apply { fill() }
        // No preview is needed before saving; this second save is compared with the credit already
        // stored and ends on the "duplicate" status.
        again.saveManual()
        rig.awaitUntil { again.uiState.value.status == "duplicate" }
        assertEquals(1, runBlocking { rig.repository.observeCredits().first() }.size)
    }

    @Test
    fun aFormEditedAfterItsPreviewIsSavedAsEditedAtItsExactRate() {
        // The comma decimal "4,35" is read as 4.35% and kept as 435 basis points, without rounding
        // to a whole percent.
        val vm = model().apply { fill(); onRate("4,35"); previewSchedule() }
        // The principal changes after the preview, so the saved credit and its installments must
        // follow the form's 600,000 and not the 1,200,000 that was previewed.
        vm.onPrincipal("600000")
        vm.saveManual()
        rig.awaitUntil { vm.uiState.value.saved }
        runBlocking {
            val credit = rig.repository.observeCredits().first().single()
            assertEquals(600_000L to 435, credit.principalMinor to credit.annualRateBps)
            assertEquals(600_000L, rig.repository.creditInstallments(credit.id).sumOf { it.principalMinor })
        }
    }

    @Test
    fun anEmptyOrZeroTermIsRefusedWithItsMessage() {
        val vm = model().apply { onPrincipal("100000"); onTerm("") }
        vm.previewSchedule()
        // An empty term is reported under the error key "term".
        assertEquals("term", vm.uiState.value.error)
        vm.onTerm("0")
        vm.previewSchedule()
        // A zero term is refused too; here the test only requires some error and no schedule.
        assertNotNull(vm.uiState.value.error)
        assertTrue(vm.uiState.value.schedule.isEmpty())
    }

    @Test
    fun theSimulatorsOfferFillsTheForm() {
        // credit_form?principal=500000&rate=7,5&term=24&lender=BANK, as the simulator's "record it" opens it.
        val s = model(mapOf("principal" to 500_000L, "rate" to "7,5", "term" to 24, "lender" to "BANK")).uiState.value
        // Each argument keeps its navigation type (Long, String, Int, String) and comes back as
        // the form's text.
        assertEquals(listOf("BANK", "500000", "7,5", "24"), listOf(s.bankName, s.principalText, s.rateText, s.termText))
        // Without an offer (-1 and empty) the form keeps its defaults.
        val empty = model(mapOf("principal" to -1L, "rate" to "", "term" to -1, "lender" to "")).uiState.value
        // The defaults are an empty bank and principal, with 12 for both rate and term.
        assertEquals(listOf("", "", "12", "12"), listOf(empty.bankName, empty.principalText, empty.rateText, empty.termText))
    }
}
