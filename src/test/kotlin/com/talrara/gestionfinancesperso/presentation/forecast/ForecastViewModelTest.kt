/*
 * Drives ForecastViewModel through its budget-line and envelope-suggestion actions, using a
 * repository built by financeRepository. It also renders MonthlyAdjustSheet in an activity to
 * check its two deferral buttons. forecastViewModel wires the view model with new use cases and
 * API clients, a LicenseGateway, and an EvdaliaRepositoryImpl over the repository's database, so
 * each test gets its own graph. The view-model tests first point Dispatchers.Main at Unconfined,
 * then wait on state or repository flows with first under a 30-second withTimeout. resetMain after
 * each test undoes the dispatcher swap.
 */
package com.talrara.gestionfinancesperso.presentation.forecast

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.data.license.LicenseGateway
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CategoryGroupEntity
import com.talrara.gestionfinancesperso.data.remote.CapacityAdviceApi
import com.talrara.gestionfinancesperso.data.remote.EvdaliaRemoteClient
import com.talrara.gestionfinancesperso.data.remote.OpportunitiesApi
import com.talrara.gestionfinancesperso.data.repository.EvdaliaRepositoryImpl
import com.talrara.gestionfinancesperso.data.repository.FinanceRepositoryImpl
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.FinancingCapacity
import com.talrara.gestionfinancesperso.domain.model.EntrySource
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.repository.NewTransaction
import com.talrara.gestionfinancesperso.domain.usecase.*
import com.talrara.gestionfinancesperso.presentation.add.financeRepository
import com.talrara.gestionfinancesperso.presentation.forecast.components.MonthlyAdjustSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/** The program's forecast view model, built with the objects Hilt gives it. */
internal fun forecastViewModel(context: Application, repository: FinanceRepositoryImpl) = ForecastViewModel(
    context, repository, ObserveDashboardUseCase(repository), ForecastCashUseCase(), BuildCashSeriesUseCase(),
    LoadBudgetExecutionUseCase(repository, BuildBudgetExecutionUseCase()), BuildMonthObligationsUseCase(),
    ComputeRemainingToLiveUseCase(), EnsureCreditBudgetLinesUseCase(repository), SafetyCushionUseCase(),
    MatchOpportunitiesUseCase(), SuggestBudgetLinesUseCase(), SuggestOrphanMatchesUseCase(),
    SuggestMonthlyBudgetAdjustUseCase(), ComputeFinancingCapacityUseCase(), CapacityAdviceApi(),
    LicenseGateway(context, repository, OpportunitiesApi()), OpportunitiesApi(),
    EvdaliaRepositoryImpl(repository.db, EvdaliaRemoteClient(), BuildEvdaliaPayoutScheduleUseCase()),
)

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForecastViewModelTest {
    // The main dispatcher set below would outlive this test and race the activity tests that follow.
    @After fun resetMain() = Dispatchers.resetMain()

    // An empty rule sets no content itself; only the sheet test uses it, to find nodes after
    // giving content to an activity it builds with Robolectric.
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun anEnvelopeShowsItsPlannedAmountAndWhatWasSpentAgainstIt() = runBlocking<Unit> {
        // With Main set to Unconfined, coroutines the view model launches run on this runBlocking
        // thread up to their first suspension, so no main looper needs pumping.
        Dispatchers.setMain(Dispatchers.Unconfined)
        val repository = financeRepository(context)
        val forecast = forecastViewModel(context, repository)
        // The draft is edited only after the first load: first suspends until a state with loading
        // false is emitted, and withTimeout turns a hang into a failure after 30 seconds.
        forecast.onScreenOpened()
        withTimeout(30_000) { forecast.state.first { !it.loading } }

        forecast.onDraftTitle("Transport")
        forecast.onDraftAmount("120000")
        forecast.saveBudgetLine()
        // Saving is asynchronous, so the line is read from the first state whose summary lists
        // one; single then fails if more than one line was made.
        val line = withTimeout(30_000) { forecast.state.first { it.budgetSummary?.lines?.isNotEmpty() == true } }
            .budgetSummary!!.lines.single()
        assertEquals(120_000L, line.line.plannedMinor)
        // The amount typed is the yearly plan, and the monthly share expected is a twelfth of it:
        // 120 000 / 12 = 10 000.
        assertEquals(10_000L, line.monthPlannedMinor)

        // single fails unless the repository holds exactly one category at this point; the
        // spending below is booked to it.
        val category = repository.observeCategories().first().single()
        // budgetLineId ties this 4 000 spending to the saved line, and dating it now puts it in
        // the current year and month.
        repository.addTransaction(NewTransaction(4_000, "XAF", category.id, "bus", System.currentTimeMillis(), EntrySource.MANUAL, LedgerScope.HOUSEHOLD, budgetLineId = line.line.id))
        // Opening the screen again reloads the summary so the new transaction is counted.
        forecast.onScreenOpened()
        val spent = withTimeout(30_000) { forecast.state.first { it.budgetSummary?.lines?.singleOrNull()?.executedMinor == 4_000L } }
            .budgetSummary!!
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), spent.year)
        assertEquals(4_000L, spent.lines.single().monthExecutedMinor)
        // Remaining is taken from the yearly plan, not the month's share: 120 000 − 4 000 = 116
        // 000.
        assertEquals(116_000L, spent.lines.single().remainingMinor)
    }

    @Test
    fun theSuggestedBudgetIsMadeWhenSpendingFallsInTheDebtGroup() = runBlocking<Unit> {
        Dispatchers.setMain(Dispatchers.Unconfined)
        val repository = financeRepository(context)
        // A group whose envelope kind is DEBT, with one expense category in it, receives the only
        // transaction, a 50 000 spending dated now.
        repository.db.categoryGroupDao().insertAll(listOf(CategoryGroupEntity(code = "DEBT", nameResName = "grp_debt", sortOrder = 1, envelopeKind = "DEBT")))
        val group = repository.observeCategoryGroups().first().single()
        val loan = repository.db.categoryDao().insert(
            CategoryEntity(code = "LOAN", nameResName = "cat_loan", kind = "EXPENSE", iconName = "bank", sortOrder = 2, displayName = "Prêt", groupId = group.id)
        )
        repository.addTransaction(NewTransaction(50_000, "XAF", loan, "échéance", System.currentTimeMillis(), EntrySource.MANUAL))
        val forecast = forecastViewModel(context, repository)
        forecast.suggestBudgetEnvelopes()
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val envelopes = withTimeout(30_000) {
            // The suggestion writes lines asynchronously, so this waits for a list with four
            // top-level lines (parentId null) rather than reading once.
            repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first { lines -> lines.count { it.parentId == null } == 4 }
        }
        // The suggestion's job ends before the main dispatcher is reset.
        forecast.viewModelScope.coroutineContext.job.children.forEach { it.join() }
        // None of the four top-level kinds expected is a debt kind, though the only spending sits
        // in the DEBT group.
        assertEquals(
            setOf(BudgetLineKind.OPERATING, BudgetLineKind.DISCRETIONARY, BudgetLineKind.SAVINGS, BudgetLineKind.INVESTMENT),
            envelopes.filter { it.parentId == null }.map { it.kind }.toSet(),
        )
    }

    @Test
    fun aDraftWithoutTitleOrReadableAmountSavesNoLine() = runBlocking<Unit> {
        Dispatchers.setMain(Dispatchers.Unconfined)
        val repository = financeRepository(context)
        val forecast = forecastViewModel(context, repository)
        // A blank title with a readable amount is saved, then a real title with an amount that
        // cannot be read.
        forecast.onDraftTitle("  ")
        forecast.onDraftAmount("5000")
        forecast.saveBudgetLine()
        forecast.onDraftTitle("Loisirs")
        forecast.onDraftAmount("abc")
        forecast.saveBudgetLine()
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Neither save stores anything: the current year's household lines stay empty.
        assertEquals(emptyList<Any>(), repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first())
        // The draft stays as typed.
        assertEquals("abc", forecast.state.value.draftAmount)
    }

    @Test
    fun theAdjustSheetsLaterButtonPostponesAndItsNotThisMonthButtonSkips() {
        val taps = mutableListOf<String>()
        // The suggestion is built directly with empty lists; the sheet is only rendered, with no
        // view model behind it.
        val suggestion = MonthlyBudgetAdjustSuggestion("2025-03", emptyList(), FinancingCapacity(300_000, 100_000, 0, 200_000, "XAF"), emptyList(), "")
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // Of the positional callbacks, only the last two record anything, appending "later"
            // and "skip" in the order they run.
            MonthlyAdjustSheet(suggestion, Currency("XAF", 950, "Franc CFA", "FCFA", 0), emptyMap(), emptySet(), false,
                { _, _ -> }, {}, {}, { taps += "later" }, { taps += "skip" })
        }
        // Taps do not reach the sheet's window here: the buttons' clicks are run directly.
        compose.onNodeWithText(context.getString(R.string.adjust_later)).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText(context.getString(R.string.adjust_skip)).performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(listOf("later", "skip"), taps)
    }
}
