/*
 * Checks CreditTrackingViewModel over a credit written straight into the repository. Each test
 * collects uiState in the view model's own scope into a local variable. It then waits, through the
 * rig's main-looper pumping, until the portfolio built by BuildCreditProgressUseCase shows each
 * change. Installments are confirmed or withdrawn with togglePaid, and credits are opened or
 * closed with toggle.
 */
package com.talrara.gestionfinancesperso.presentation.credittracking

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.domain.model.CreditSource
import com.talrara.gestionfinancesperso.domain.model.InstallmentStatus
import com.talrara.gestionfinancesperso.domain.repository.NewCredit
import com.talrara.gestionfinancesperso.domain.usecase.BuildAmortizationScheduleUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildCreditProgressUseCase
import com.talrara.gestionfinancesperso.presentation.credit.CreditTestRig
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreditTrackingViewModelTest {
    private val rig = CreditTestRig()

    @Test
    fun markingAnInstallmentPaidMovesTheProgress() {
        // Going back 200 days in milliseconds means several monthly installments have already
        // fallen due before today.
        val start = System.currentTimeMillis() - 200L * 24 * 3600 * 1000 // about six months ago
        runBlocking {
            // 120,000 at a zero rate over 12 months gives twelve installments of 10,000, which the
            // repaid total below relies on.
            rig.repository.addCredit(
                NewCredit("BICEC", 120_000L, 0, 12, start, "XAF", CreditSource.MANUAL,
                    BuildAmortizationScheduleUseCase()(120_000L, 0, 12, start)),
            )
        }
        val vm = CreditTrackingViewModel(rig.repository, BuildCreditProgressUseCase())
        var state = vm.uiState.value
        // The collector copies every emission into state, which the waits below read.
        vm.viewModelScope.launch { vm.uiState.collect { state = it } }
        rig.awaitUntil { state.portfolio != null }
        val credit = state.portfolio!!.credits.single()
        assertEquals(0, credit.paidCount)
        // Past installments are overdue until they are confirmed.
        val first = credit.installments.first()
        assertEquals(InstallmentStatus.OVERDUE, first.status)
        vm.togglePaid(first)
        rig.awaitUntil { state.portfolio!!.credits.single().paidCount == 1 }
        // This is one paid installment of 10,000, since the rate is zero.
        assertEquals(10_000L, state.portfolio!!.totalRepaidMinor)
        // Tapping it again withdraws the confirmation.
        vm.togglePaid(state.portfolio!!.credits.single().installments.first())
        rig.awaitUntil { state.portfolio!!.credits.single().paidCount == 0 }
    }

    @Test
    fun theOnlyCreditOpenOfItselfClosesOnTheFirstTap() {
        val start = System.currentTimeMillis()
        runBlocking {
            rig.repository.addCredit(
                NewCredit("BICEC", 60_000L, 0, 6, start, "XAF", CreditSource.MANUAL,
                    BuildAmortizationScheduleUseCase()(60_000L, 0, 6, start)),
            )
        }
        val vm = CreditTrackingViewModel(rig.repository, BuildCreditProgressUseCase())
        var state = vm.uiState.value
        vm.viewModelScope.launch { vm.uiState.collect { state = it } }
        // With a single credit, the state opens it by itself once it has loaded.
        rig.awaitUntil { state.expandedCreditId != null }
        vm.toggle(state.expandedCreditId!!)
        // The collapsed state holds -1L, so the wait checks for that value and not for null.
        rig.awaitUntil { state.expandedCreditId == -1L }
    }
}
