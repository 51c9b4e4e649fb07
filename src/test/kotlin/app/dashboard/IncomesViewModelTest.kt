/*
 * Two tests of the income month. The first drives IncomesViewModel over a real FinanceStore: show
 * selects a month and currency, and addExpected and onChecked change it. onChecked with true sets
 * receiveTarget and with false sets undoCandidate, which confirmReceive or confirmUndo then turns
 * into a journal write or removal. Each step waits on the state flow rather than assuming an
 * order. The second calls BudgetMath.buildOccurrences directly to check which commitments and
 * expected incomes land in March.
 */
package app.dashboard

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.budget3.BudgetMath
import app.cycle.CycleCalendar
import app.finance.CommitmentType
import app.finance.ExpectedIncome
import app.finance.Frequency
import app.finance.IncomeStatus
import app.finance.PayCycle
import app.finance.Commitment
import app.flow.PreferencesRepository
import app.model.NewCommitment
import app.sync2.FinanceStore
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.di.PreferencesModule
import com.talrara.gestionfinancesperso.domain.usecase.PlanCatalogSyncUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The hub's INCOME section: a month's expected incomes, declared, received and unchecked over the store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IncomesViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = DatabaseModule.provideDatabase(context)
    private val store = FinanceStore(
        db, PreferencesRepository(PreferencesModule.provideDataStore(context)), FxRatesApi(),
        CatalogManager(context, db, UserPreferencesDataStore(PreferencesModule.provideDataStore(context)), PlanCatalogSyncUseCase()),
    )

    @After
    fun close() {
        db.close()
        // The main dispatcher set below would outlive this test and race the activity tests that follow.
        Dispatchers.resetMain()
    }

    /**
     * Suspends on the state flow until a non-null state passes check and returns it; after 10
     * seconds withTimeout throws and fails the test. The filter on null makes the final !! hold.
     */
    private suspend fun IncomesViewModel.until(check: (IncomesUi) -> Boolean): IncomesUi =
        withTimeout(10_000) { state.first { it != null && check(it) }!! }

    @Test
    fun aMonthsExpectedIncomesAreReceivedAgainstThePlanAndUnchecked() = runBlocking<Unit> {
        // Main becomes Unconfined so viewModelScope coroutines start at once in the calling
        // thread; close puts Main back.
        Dispatchers.setMain(Dispatchers.Unconfined)
        store.seedDefaultCategories()
        // Categories are seeded first; the salary plans 300 000 a month, due on the 5th.
        store.saveCommitment(NewCommitment("Salaire", CommitmentType.INCOME, 300_000, "XAF", Frequency.MONTHLY, null, dayOfMonth = 5))
        val vm = IncomesViewModel(store)
        vm.show(2024, 3, "XAF")
        val march = CycleCalendar.bounds(2024, 3).first
        // Prime is due 10 days after the month's start and marked variable, so what it receives
        // may differ from its 50 000 plan.
        vm.addExpected("Prime", 50_000, march + 10 * 86_400_000L, amountVariable = true)
        var ui = vm.until { it.month!!.items.size == 2 }
        // Planned 300 000 + 50 000 = 350 000; nothing received yet.
        assertEquals(350_000L to 0L, ui.month!!.sumCurrentItems() to ui.month!!.sumReceivedItems())

        val salary = ui.month!!.items.first { it.title == "Salaire" }
        // Checking sets receiveTarget to the item; the receipt is written by confirmReceive.
        vm.onChecked(salary, true)
        assertEquals(salary, vm.until { it.receiveTarget != null }.receiveTarget)
        vm.confirmReceive(300_000, march + 5 * 86_400_000L, null)
        val prime = vm.until { it.month!!.sumReceivedItems() == 300_000L }.month!!.items.first { it.title == "Prime" }
        vm.onChecked(prime, true)
        vm.until { it.receiveTarget == prime }
        vm.confirmReceive(60_000, march + 12 * 86_400_000L, null)
        ui = vm.until { it.month!!.sumReceivedItems() == 360_000L }
        // The variable income came in 10 000 above its plan.
        assertEquals(10_000L, ui.month!!.sumItemAmounts())
        assertEquals(listOf(300_000L, 60_000L), store.observeTransactions().first().map { it.amountMinor }.sorted().reversed())

        // Unchecking the salary removes its receipt from the journal; it is late again.
        vm.onChecked(ui.month!!.items.first { it.title == "Salaire" }, false)
        // Unchecking sets undoCandidate; confirmUndo carries out the removal.
        vm.until { it.undoCandidate != null }
        vm.confirmUndo()
        ui = vm.until { it.month!!.sumReceivedItems() == 60_000L }
        assertEquals(IncomeStatus.LATE, ui.month!!.items.first { it.title == "Salaire" }.status)
        // Waits until the journal flow shows one transaction, since the removal may land after the
        // state update.
        assertEquals(listOf(60_000L), withTimeout(10_000) { store.observeTransactions().first { it.size == 1 } }.map { it.amountMinor })
        // Its coroutines end before the database closes, or a late write fails in the next test.
        vm.viewModelScope.coroutineContext.job.cancelAndJoin()
    }

    @Test
    fun theMonthCarriesEarlierAwaitedIncomesAndMasksDismissedOnes() {
        // Calendar months: the cycle another test may have left is set back.
        CycleCalendar.defaultCycle = PayCycle()
        val (start, _) = CycleCalendar.bounds(2024, 3)
        val day = 86_400_000L
        // Expected income id has amount 1 000 × id; when received is given, its received amount
        // equals that amount and its received date is the due date.
        fun expected(id: Long, due: Long, received: Long? = null, dismissed: Boolean = false, code: String = "XAF") =
            ExpectedIncome(id, "e$id", 1_000 * id, code, null, null, due, false, received, received?.let { 1_000 * id }, received?.let { due }, dismissed)
        // Monthly income of 100 000 due on day 31; payoutMonth and active vary per case.
        fun income(id: Long, payoutMonth: Int? = null, active: Boolean = true) =
            Commitment(id, "c$id", CommitmentType.INCOME, 100_000, "XAF", Frequency.MONTHLY, payoutMonth, active, dayOfMonth = 31)
        val month = BudgetMath.buildOccurrences(
            2024, 3, "XAF",
            listOf(income(1), income(2), income(3, payoutMonth = 12), income(4, active = false)),
            listOf(
                expected(1, start - 20 * day),                      // February, still awaited: carried over
                expected(2, start - 20 * day, received = 99),       // February, received: not in March
                expected(3, start - 20 * day, dismissed = true),    // February, dismissed: not in March
                expected(4, start + 2 * day, code = "EUR"),          // another currency
                expected(5, start + 2 * day, dismissed = true),
            ),
            emptyList(),
            listOf(ObligationAckEntity(0, "2024-03", "income_dismissed", "2", 0)),
            emptyMap(),
            start + 40 * day,
        )
        // c3 has payout month 12 and c4 is inactive, so neither appears; e2 received and e3
        // dismissed stay in February, e4 is in EUR, while the dismissed March e5 is still listed.
        assertEquals(listOf("c1", "c2", "e1", "e5"), month.items.map { it.title }.sorted())
        // Due on the 31st, the last day of March.
        assertEquals(start + 30 * day, month.items.first { it.title == "c1" }.dueEpochMs)
        assertEquals(IncomeStatus.DISMISSED, month.items.first { it.title == "c2" }.status)
        // isBeforeMonth picks out the carried-over item, the only one due before March.
        assertEquals(listOf("e1"), month.items.filter { month.isBeforeMonth(it) }.map { it.title })
        assertEquals(IncomeStatus.LATE, month.items.first { it.title == "e1" }.status)
        // Past: e1's 1 000. Current: c1 100 000 + c2 100 000 + e5 5 000 = 205 000, so dismissed
        // items still count in this sum.
        assertEquals(1_000L to 205_000L, month.sumPastItems() to month.sumCurrentItems())
    }
}
