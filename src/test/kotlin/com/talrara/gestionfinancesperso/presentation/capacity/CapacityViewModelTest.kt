/*
 * Checks CapacityViewModel against the seeded repository plus a 300000 monthly income and a 150000
 * monthly fixed charge, which leave 150000 available each month. It asks whether 200000 can be
 * paid (no, short by 50000) and whether 100000 can be paid (yes). It then asks whether that amount
 * can be invested, which is refused while the safety cushion is not ready. Each question is
 * followed by a wait on uiState for the advice it produces.
 */
package com.talrara.gestionfinancesperso.presentation.capacity

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.data.nano.GeminiNanoClient
import com.talrara.gestionfinancesperso.data.nano.GeminiNanoTransactionParser
import com.talrara.gestionfinancesperso.data.remote.CapacityAdviceApi
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.repository.NewCommitment
import com.talrara.gestionfinancesperso.domain.usecase.AdviseInvestmentCapacityUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ArbitrateOverCommitUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ComputeFinancingCapacityUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SafetyCushionUseCase
import com.talrara.gestionfinancesperso.presentation.add.financeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CapacityViewModelTest {
    // The main dispatcher set below would outlive this test and race the activity tests that follow.
    @After fun resetMain() = Dispatchers.resetMain()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aChargeAboveWhatIsLeftEachMonthIsRefusedAndOneWithinIsAccepted() = runBlocking<Unit> {
        Dispatchers.setMain(Dispatchers.Unconfined)
        val repository = financeRepository(context)
        // Both commitments are added before the view model exists, so its first capacity already
        // includes them.
        repository.addCommitment(NewCommitment("Salaire", CommitmentKind.INCOME, 300_000L, "XAF", CommitmentFrequency.MONTHLY, null))
        repository.addCommitment(NewCommitment("Loyer", CommitmentKind.FIXED_CHARGE, 150_000L, "XAF", CommitmentFrequency.MONTHLY, null))
        val capacity = CapacityViewModel(
            repository, ComputeFinancingCapacityUseCase(), ArbitrateOverCommitUseCase(), AdviseInvestmentCapacityUseCase(),
            SafetyCushionUseCase(), GeminiNanoTransactionParser(GeminiNanoClient()), CapacityAdviceApi(),
        )
        // 300000 income minus the 150000 charge leaves 150000.
        assertEquals(150_000L, withTimeout(30_000) { capacity.uiState.first { it.capacity != null } }.capacity!!.availableMinor)

        // The amount is given as typed text, in the seeded default currency.
        capacity.onAmount("200000")
        capacity.askCanPay()
        val no = withTimeout(30_000) { capacity.uiState.first { it.advice != null } }
        assertFalse(no.advice!!.canAfford)
        // 200000 asked minus 150000 available gives the 50000 shortfall.
        assertEquals(50_000L, no.advice!!.shortfallMinor)
        // Without the on-device model and without a licence, no narrative is asked of the server.
        assertNull(no.remoteNarrative)

        capacity.onAmount("100000")
        capacity.askCanPay()
        assertTrue(withTimeout(30_000) { capacity.uiState.first { it.advice != null } }.advice!!.canAfford)

        // Investing the same amount waits for the cushion, which an empty month has not built.
        capacity.askCanInvest()
        // The narrative starting with "Non" marks this refusal and tells it apart from the earlier
        // yes, which still sits in uiState.
        val invest = withTimeout(30_000) { capacity.uiState.first { it.advice?.narrative?.startsWith("Non") == true } }
        assertFalse(invest.cushionReady)
        // A zero shortfall shows the amount fits; the refusal comes only from the cushion.
        assertEquals(0L, invest.advice!!.shortfallMinor)
    }
}
