/*
 * Drives DafViewModel, the hub's view model, over a real repository built by financeRepository and
 * wired by hand in dafViewModel. It checks the monthly review, the investment tracks, the dream
 * goal, the plan actions and pending credit obligations. Each test writes entries straight to the
 * repository and sets Dispatchers.Main to Unconfined so the view model's coroutines run in place.
 * It then reads state by suspending on uiState.first with a predicate, under a 30-second timeout.
 */
package com.talrara.gestionfinancesperso.presentation.daf

import android.app.Application
import app.core.holder.ChangeListener
import app.evdalia.AccountApi
import app.evdalia.HttpClient
import app.evdalia.RemoteApi
import app.flow.PreferencesRepository
import app.subscription.SubscriptionManager
import app.sync2.FinanceStore
import app.sync3.PricingSyncer
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.data.daf.DafStore
import com.talrara.gestionfinancesperso.data.license.LicenseGateway
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.remote.EvdaliaRemoteClient
import com.talrara.gestionfinancesperso.data.remote.OpportunitiesApi
import com.talrara.gestionfinancesperso.data.repository.EvdaliaRepositoryImpl
import com.talrara.gestionfinancesperso.domain.model.EntrySource
import com.talrara.gestionfinancesperso.domain.repository.NewTransaction
import com.talrara.gestionfinancesperso.domain.usecase.TrackFit
import com.talrara.gestionfinancesperso.domain.usecase.*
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
import app.finance.GoalStatus
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.DafActionType
import com.talrara.gestionfinancesperso.domain.model.CreditSource
import com.talrara.gestionfinancesperso.domain.repository.NewCredit
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import com.talrara.gestionfinancesperso.data.repository.FinanceRepositoryImpl
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DafViewModelTest {
    // The main dispatcher set below would outlive this test and race the activity tests that follow.
    @After fun resetMain() = Dispatchers.resetMain()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theMonthIsScoredFromItsEntriesAndTheTracksAreRanked() = runBlocking<Unit> {
        // Unconfined runs main-dispatched work in the current thread, so no looper has to be
        // pumped for the view model to make progress.
        Dispatchers.setMain(Dispatchers.Unconfined)
        val repository = financeRepository(context)
        val db = repository.db
        // The salary category is inserted with kind INCOME, while TRANSPORT already exists among
        // the repository's categories and is looked up by its code.
        val salary = db.categoryDao().insert(CategoryEntity(code = "SALARY", nameResName = "cat_salary", kind = "INCOME", iconName = "work", sortOrder = 2))
        val transport = repository.observeCategories().first().first { it.code == "TRANSPORT" }.id
        val now = System.currentTimeMillis()
        // 300,000 in and 90,000 out this month leave 210,000 saved, as asserted below.
        repository.addTransaction(NewTransaction(300_000, "XAF", salary, "Salaire", now, EntrySource.MANUAL))
        repository.addTransaction(NewTransaction(90_000, "XAF", transport, "taxi", now, EntrySource.MANUAL))

        val daf = dafViewModel(repository)
        // Waits for the first state whose loading has ended, since earlier states may lack the
        // review.
        val state = withTimeout(30_000) { daf.uiState.first { !it.loading } }
        val review = state.review!!
        assertEquals(300_000L, review.incomeMinor)
        assertEquals(90_000L, review.expenseMinor)
        assertEquals(210_000L, review.savedMinor)
        // Only the score's range is checked, not an exact value.
        assertTrue(review.score in 0..100)
        assertFalse(review.pillars.isEmpty())
        assertEquals(DafTab.REVIEW, state.tab)
        // Without a licence the opportunities stay closed, and the hub's access is not Pro.
        assertFalse(state.isPremium)
        assertFalse(state.access.pro)

        daf.setTab(DafTab.INVEST)
        val invest = withTimeout(30_000) { daf.uiState.first { it.tab == DafTab.INVEST } }
        assertTrue(invest.tracks.isNotEmpty())
        // Recommended tracks come first, then those that fit, then the others.
        val rank = invest.tracks.map { listOf(TrackFit.RECOMMENDED, TrackFit.OK).indexOf(it.fit).let { i -> if (i < 0) 2 else i } }
        assertEquals(rank.sorted(), rank)
    }

    /** The hub's view model over [repository]'s database, as Hilt builds it. */
    private fun dafViewModel(repository: FinanceRepositoryImpl): DafViewModel {
        // The database and preferences come from the repository, so the view model reads the same
        // data the test writes.
        val db = repository.db
        val prefs = repository.prefs
        // The access service's own settings file: the repository's DataStore is already open on "settings".
        val preferences = PreferencesRepository(PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("access") })
        // One store, one HTTP client and one Evdalia repository are each passed to every
        // collaborator below that takes them, so those collaborators share their state. A second
        // CatalogManager over the same database goes to the view model.
        val store = FinanceStore(db, preferences, FxRatesApi(), CatalogManager(context, db, prefs, PlanCatalogSyncUseCase()))
        val http = HttpClient()
        val evdalia = EvdaliaRepositoryImpl(db, EvdaliaRemoteClient(), BuildEvdaliaPayoutScheduleUseCase())
        return DafViewModel(
            context, repository, ObserveDashboardUseCase(repository),
            ObserveCreditPortfolioUseCase(repository, BuildCreditProgressUseCase()), LoadBudgetExecutionUseCase(repository, BuildBudgetExecutionUseCase()),
            BuildMonthObligationsUseCase(), ComputeRemainingToLiveUseCase(), BuildDafReviewUseCase(), ResolveZoneUseCase(),
            RankInvestmentTracksUseCase(), SimulateInvestmentUseCase(), MatchOpportunitiesUseCase(),
            CatalogManager(context, db, prefs, PlanCatalogSyncUseCase()), DafStore(db, prefs, OpportunitiesApi()),
            LicenseGateway(context, repository, OpportunitiesApi()), OpportunitiesApi(),
            evdalia, PricingSyncer(preferences, store, http, AccountApi(http)), SubscriptionManager(context, store, RemoteApi(http)), store,
            ChangeListener(store, evdalia, BuildEvdaliaDashboardUseCase(), BuildEvdaliaProjectionUseCase()),
        )
    }

    @Test
    fun aDreamSetInTheHubIsProjectedOverTheMonthsCapacityAndTakesItsPaceAsHorizon() = runBlocking<Unit> {
        Dispatchers.setMain(Dispatchers.Unconfined)
        val repository = financeRepository(context)
        val salary = repository.db.categoryDao().insert(CategoryEntity(code = "SALARY", nameResName = "cat_salary", kind = "INCOME", iconName = "work", sortOrder = 2))
        repository.addTransaction(NewTransaction(300_000, "XAF", salary, "Salaire", System.currentTimeMillis(), EntrySource.MANUAL))
        val daf = dafViewModel(repository)
        val first = withTimeout(30_000) { daf.uiState.first { !it.loading } }
        assertNull(first.review!!.dream)

        // A ristourne set aside for the dream counts what was paid into it.
        val group = EvdaliaRepositoryImpl(repository.db, EvdaliaRemoteClient(), BuildEvdaliaPayoutScheduleUseCase())
            .openGroupLocal("Tontine", 20_000, "XAF", 5, startEpochMs = System.currentTimeMillis(), periods = 10)
        // Opening the group brings exactly one commitment that points back to it; single() fails
        // otherwise.
        val commitment = repository.commitments().single { it.sourceEvdaliaId == group.id }
        val expense = repository.observeCategories().first().first { it.code == "TRANSPORT" }.id
        // Linking this payment to that commitment makes it count as paid into the group. It is
        // also this month's only expense, 20,000.
        repository.addTransaction(NewTransaction(20_000, "XAF", expense, "Cotisation Evdalia · Tontine", System.currentTimeMillis(), EntrySource.MANUAL, commitmentId = commitment.id))

        // A target far beyond two months of capacity: the plan shows the gap and the date at this pace.
        val inTwoMonths = System.currentTimeMillis() + 61L * 86_400_000L
        // 61 days of 86,400,000 ms put the target just over two months away, and 3,000,000 is far
        // above what the month's capacity saves by then.
        daf.saveDream("Maison", 3_000_000, inTwoMonths)
        // The goal can reach the state before the review is recomputed over the contribution: the plan is read once it is.
        val gap = withTimeout(30_000) { daf.uiState.first { it.review?.dream != null && it.review?.expenseMinor == 20_000L } }
        val dream = gap.review!!.dream!!
        assertEquals("Maison", gap.dreamGoal!!.title)
        assertEquals(3_000_000L, dream.targetMinor)
        assertEquals(20_000L, dream.ristourneMinor)
        assertEquals(gap.review!!.capacityMonthlyMinor, dream.capacityMonthlyMinor)
        // Missing the date at the current pace gives GAP, and the pace date lands after the
        // requested one.
        assertEquals(GoalStatus.GAP, dream.verdict)
        val pace = dream.projectedDateEpochMs!!
        assertTrue(pace > inTwoMonths)

        // Taking the pace date as the horizon puts the dream on track, once the review is recomputed over the same pool
        // and capacity (the pace is recomputed from the moment of each review, so it is read from the goal).
        daf.adoptDreamHorizon()
        val adopted = withTimeout(30_000) {
            daf.uiState.first {
                val adoptedDate = it.dreamGoal?.targetDateEpochMs
                it.review?.dream?.let { d -> adoptedDate != inTwoMonths && d.targetDateEpochMs == adoptedDate && d.ristourneMinor == dream.ristourneMinor && d.capacityMonthlyMinor == dream.capacityMonthlyMinor } == true
            }
        }
        assertTrue(adopted.dreamGoal!!.targetDateEpochMs!! >= pace)
        assertEquals(GoalStatus.ON_TRACK, adopted.review!!.dream!!.verdict)
    }

    @Test
    fun aPlanActionAppliedFromTheHubBecomesAnEnvelopeAndIsTickedDone() = runBlocking<Unit> {
        Dispatchers.setMain(Dispatchers.Unconfined)
        val repository = financeRepository(context)
        val salary = repository.db.categoryDao().insert(CategoryEntity(code = "SALARY", nameResName = "cat_salary", kind = "INCOME", iconName = "work", sortOrder = 2))
        val transport = repository.observeCategories().first().first { it.code == "TRANSPORT" }.id
        repository.addTransaction(NewTransaction(300_000, "XAF", salary, "Salaire", System.currentTimeMillis(), EntrySource.MANUAL))
        // A month's spending to cover three times over, more than the month saved: the plan funds the cushion.
        repository.addTransaction(NewTransaction(120_000, "XAF", transport, "taxi", System.currentTimeMillis(), EntrySource.MANUAL))
        val daf = dafViewModel(repository)
        val state = withTimeout(30_000) { daf.uiState.first { !it.loading } }
        val review = state.review!!
        // 300,000 − 120,000 leaves 180,000 saved, below the 360,000 cushion of three months'
        // spending, so the review proposes a FUND_CUSHION action; first fails if it does not.
        val action = review.actions.first { it.type == DafActionType.FUND_CUSHION }
        // apply turns the action into a budget line and records its key among the applied ones;
        // the wait ends when that key shows up.
        daf.apply(action)
        withTimeout(30_000) { daf.uiState.first { action.key in it.appliedActionKeys } }
        // The line is looked for in the following year when the reviewed month is December, and in
        // the review's own year otherwise.
        val year = if (review.month == 12) review.year + 1 else review.year
        // The line the action wrote is the household ledger's line with the action's target kind.
        val line = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first().first { it.kind == action.targetKind }
        // A monthly proposal is stored as the envelope's yearly amount.
        assertEquals(action.proposedMonthlyMinor!! * 12, line.plannedMinor)

        // Ticking another action done marks it without writing a budget line.
        val other = review.actions.firstOrNull { it.key != action.key } ?: return@runBlocking
        // Lines are counted before markDone, so any line it added would show in the count
        // afterwards.
        val lines = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first().size
        daf.markDone(other)
        withTimeout(30_000) { daf.uiState.first { other.key in it.appliedActionKeys } }
        assertEquals(lines, repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first().size)
    }

    @Test
    fun onlyTheReviewedMonthsCreditInstallmentIsAPendingObligation() = runBlocking<Unit> {
        Dispatchers.setMain(Dispatchers.Unconfined)
        val repository = financeRepository(context)
        val salary = repository.db.categoryDao().insert(CategoryEntity(code = "SALARY", nameResName = "cat_salary", kind = "INCOME", iconName = "work", sortOrder = 2))
        repository.addTransaction(NewTransaction(300_000, "XAF", salary, "Salaire", System.currentTimeMillis(), EntrySource.MANUAL))
        // A twelve-month credit whose first installment falls in this month.
        val cal = java.util.Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the + 1 for monthRange. Its first bound is the
        // month's start, and 36 hours (129,600,000 ms) later puts the first installment a day and
        // a half into this month.
        val firstDue = PeriodRanges.monthRange(cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH) + 1).first + 36L * 3_600_000L
        // 120,000 at a zero rate over 12 months gives twelve installments of 10,000, one per month
        // from firstDue.
        repository.addCredit(NewCredit("BICEC", 120_000L, 0, 12, firstDue, "XAF", CreditSource.MANUAL, BuildAmortizationScheduleUseCase()(120_000L, 0, 12, firstDue)))
        val daf = dafViewModel(repository)
        // The wait looks for the PAY_PENDING action itself rather than the end of loading, so a
        // state without that action does not end it.
        val state = withTimeout(30_000) { daf.uiState.first { s -> s.review?.actions.orEmpty().any { it.type == DafActionType.PAY_PENDING } } }
        val pay = state.review!!.actions.single { it.type == DafActionType.PAY_PENDING }
        // One installment of 10,000 is due this month; the eleven later ones are not.
        assertEquals(1L, pay.currentMonthlyMinor)
        assertEquals(10_000L, pay.amountMinor)
    }
}
