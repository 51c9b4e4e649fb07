/*
 * Wires a NorroDorViewModel by hand over the app's database, preferences, store and HTTP client,
 * then drives its recalculate with a state copied from the model's own state and checks the offers
 * it returns. Every test goes through simulate, which fixes one borrowing context and the rate,
 * term, principal and fee texts, so a test changes only the dream reserve, the minimum margin or
 * one text. The model is lazy, so the XAF currency row is written just before the first
 * recalculate, and the database is closed after each test.
 */
package app.norrodor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.budget3.BudgetCalculator
import app.budget3.CommitmentSummarizer
import app.budget3.GoalPlanner
import app.budget3.InstallmentPlanner
import app.core.holder.ChangeListener
import app.evdalia.AccountApi
import app.evdalia.HttpClient
import app.evdalia.RemoteApi
import app.finance.Bank
import app.finance.BorrowingContext
import app.finance.BorrowingThresholds
import app.finance.Currency
import app.finance.Verdict
import app.flow.PreferencesRepository
import app.subscription.SubscriptionManager
import app.sync2.FinanceStore
import app.sync3.PricingSyncer
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.EvdaliaRemoteClient
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.data.repository.EvdaliaRepositoryImpl
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.di.PreferencesModule
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaDashboardUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaPayoutScheduleUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaProjectionUseCase
import com.talrara.gestionfinancesperso.domain.usecase.PlanCatalogSyncUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The simulator's rules: offers cheapest first, the verdict against the thresholds and the dream reserve. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NorroDorViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = DatabaseModule.provideDatabase(context)
    private val preferences = PreferencesRepository(PreferencesModule.provideDataStore(context))
    private val store = FinanceStore(
        db, preferences, FxRatesApi(),
        CatalogManager(context, db, UserPreferencesDataStore(preferences.dataStore), PlanCatalogSyncUseCase()),
    )
    private val http = HttpClient()
    /**
     * Built on first read rather than at construction, so the currency insert runs right before
     * the view model exists, and a test instance builds at most one model.
     */
    private val model by lazy {
        runBlocking { db.currencyDao().insertAll(listOf(CurrencyEntity("XAF", 950, "Franc CFA", "FCFA", 0))) }
        // The change listener is built only to be handed to the installment planner below,
        // together with the summarizer and goal planner objects.
        val ristourne = ChangeListener(
            store, EvdaliaRepositoryImpl(db, EvdaliaRemoteClient(), BuildEvdaliaPayoutScheduleUseCase()),
            BuildEvdaliaDashboardUseCase(), BuildEvdaliaProjectionUseCase(),
        )
        NorroDorViewModel(
            store, preferences, InstallmentPlanner(store, CommitmentSummarizer, ristourne, GoalPlanner), BudgetCalculator(),
            PricingSyncer(preferences, store, http, AccountApi(http)), SubscriptionManager(context, store, RemoteApi(http)),
        )
    }

    @After
    fun close() = db.close()

    /**
     * 1 000 000 over 24 months with a 100 000 prepayment, the bank at 30 %, the microfinance at 10 % and the private
     * lender at 0,5 % a month flat; income 500 000, charges 150 000, a credit of 50 000.
     */
    private fun simulate(dreamMonthlyMinor: Long, minMarginMinor: Long = 15_000, term: String = "24") = model.recalculate(
        model.state.value.copy(
            context = BorrowingContext("XAF", 500_000, 150_000, 50_000, dreamMonthlyMinor, null, BorrowingThresholds(33, minMarginMinor)),
            currency = Currency("XAF", 950, "Franc CFA", "FCFA", 0),
            principalText = "1000000", termText = term, feesText = "100000",
            rateTexts = mapOf(Bank.BANK to "30", Bank.MICROFINANCE to "10", Bank.PRIVATE_LENDER to "0,5"),
        ),
    )

    @Test
    fun offersComeCheapestFirstAndOnlyTheSelectedOneCarriesThePrepayment() {
        val result = simulate(dreamMonthlyMinor = 50_000)
        // Microfinance at 10 % comes before the private lender at 0,5 % a month flat, and the bank
        // at 30 % comes last.
        assertEquals(listOf(Bank.MICROFINANCE, Bank.PRIVATE_LENDER, Bank.BANK), result.comparison.map { it.hypothesis })
        val selected = result.simulation!!
        // The selected offer is the bank's and takes the 100 000 fee text as feesMinor, while the
        // bank's own row in the comparison shows 0.
        assertEquals(Bank.BANK to 100_000L, selected.hypothesis to selected.feesMinor)
        assertEquals(0L, result.comparison.single { it.hypothesis == Bank.BANK }.feesMinor)
        // With income 500 000, charges 150 000, a credit of 50 000 and a 50 000 dream reserve, the
        // bank's payment still passes the 15 000 margin and the other threshold.
        assertEquals(Verdict.SUPPORTABLE, selected.verdict)
        // A hypothesis whose rate does not parse drops out of the comparison.
        val unrated = model.recalculate(
            simulate(50_000).let { it.copy(rateTexts = it.rateTexts + (Bank.MICROFINANCE to "")) },
        )
        // A state returned by recalculate can be fed back into it: an empty microfinance rate
        // removes that hypothesis while the other two keep their order.
        assertEquals(listOf(Bank.PRIVATE_LENDER, Bank.BANK), unrated.comparison.map { it.hypothesis })
        // A term outside 1..360 months gives no offer but keeps the capacities.
        val noTerm = simulate(50_000, term = "0")
        assertNull(noTerm.simulation)
        assertTrue(noTerm.comparison.isEmpty() && noTerm.capacity.isNotEmpty())
    }

    @Test
    fun aPrincipalRoundingToZeroGivesNoOfferButKeepsTheCapacities() {
        // 0,4 franc rounds to a principal of zero.
        val zero = model.recalculate(simulate(50_000).copy(principalText = "0,4"))
        // Like the zero term, a zero principal still leaves capacities, computed from the context
        // alone.
        assertNull(zero.simulation)
        assertTrue(zero.comparison.isEmpty() && zero.capacity.isNotEmpty())
    }

    @Test
    fun aThinMarginIsTightAndARemainderBelowTheDreamReserveIsAsphyxia() {
        // Only the minimum margin changes here: raising it to 250 000 turns the same bank offer
        // into TIGHT.
        assertEquals(Verdict.TIGHT, simulate(dreamMonthlyMinor = 50_000, minMarginMinor = 250_000).simulation!!.verdict)
        // After income 500 000, charges 150 000 and the 50 000 credit, 300 000 remain; a dream
        // reserve of that size leaves nothing once the new payment is taken, so the verdict is
        // ASPHYXIA and the dream is pushed back by at least one month.
        val overReserved = simulate(dreamMonthlyMinor = 300_000).simulation!!
        assertEquals(Verdict.ASPHYXIA, overReserved.verdict)
        assertTrue(overReserved.dreamDelayMonths > 0)
    }
}
