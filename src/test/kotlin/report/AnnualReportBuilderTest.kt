/*
 * Builds a yearly report with AnnualReportBuilder from entries in the last full calendar year and
 * the year before it. It checks monthly totals, year-on-year figures, top categories, drifts,
 * suggested practices and objectives. Entries are dated with day so each lands mid-month. One
 * contribution is linked to an evdalia group's commitment, so it counts as a ristourne rather than
 * as spending.
 */
package report

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.finance.ObjectiveCode
import app.finance.PracticeType
import app.finance.ReportMonth
import app.finance.SeasonalityProfile
import app.finance.SeasonalitySource
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.remote.EvdaliaRemoteClient
import com.talrara.gestionfinancesperso.data.repository.EvdaliaRepositoryImpl
import com.talrara.gestionfinancesperso.domain.model.EntrySource
import com.talrara.gestionfinancesperso.domain.repository.NewTransaction
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaPayoutScheduleUseCase
import com.talrara.gestionfinancesperso.presentation.add.financeRepository
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnualReportBuilderTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * month is 1-based and is turned into Calendar's 0-based field; clear resets every other
     * field, so the instant is the 15th at noon, far from either month edge.
     */
    private fun day(year: Int, month: Int) = Calendar.getInstance().apply { clear(); set(year, month - 1, 15, 12, 0) }.timeInMillis

    @Test
    fun aYearIsReportedFromItsEntriesAgainstTheYearBefore() = runBlocking<Unit> {
        val repository = financeRepository(context)
        // TRANSPORT comes from the categories the repository starts with; SALARY is added here as
        // income.
        val salary = repository.db.categoryDao().insert(CategoryEntity(code = "SALARY", nameResName = "cat_salary", kind = "INCOME", iconName = "work", sortOrder = 2))
        val transport = repository.observeCategories().first().first { it.code == "TRANSPORT" }.id
        // The previous calendar year is already complete, and the report of it is expected not to
        // be partial.
        val year = Calendar.getInstance().get(Calendar.YEAR) - 1
        repository.addTransaction(NewTransaction(200_000, "XAF", salary, "Salaire", day(year - 1, 3), EntrySource.MANUAL))
        // The year before holds 200 000 income and 50 000 of transport.
        repository.addTransaction(NewTransaction(50_000, "XAF", transport, "taxi", day(year - 1, 3), EntrySource.MANUAL))
        repository.addTransaction(NewTransaction(300_000, "XAF", salary, "Salaire", day(year, 3), EntrySource.MANUAL))
        repository.addTransaction(NewTransaction(90_000, "XAF", transport, "taxi", day(year, 3), EntrySource.MANUAL))
        // The report year holds 300 000 income and 90 000 + 30 000 = 120 000 of transport.
        repository.addTransaction(NewTransaction(30_000, "XAF", transport, "bus", day(year, 6), EntrySource.MANUAL))
        // What is paid into an evdalia group is a ristourne, kept apart from the expenses.
        val group = EvdaliaRepositoryImpl(repository.db, EvdaliaRemoteClient(), BuildEvdaliaPayoutScheduleUseCase())
            .openGroupLocal("Tontine", 20_000, "XAF", 5, startEpochMs = day(year, 5), periods = 10)
        val commitment = repository.commitments().single { it.sourceEvdaliaId == group.id }
        // This 20 000 is booked on transport but linked to the group's commitment, so it shows as
        // May's ristourne and stays out of expenses.
        repository.addTransaction(NewTransaction(20_000, "XAF", transport, "Cotisation", day(year, 5), EntrySource.MANUAL, commitmentId = commitment.id))

        // Twelve equal weights of 1.0.
        val neutral = SeasonalityProfile(ArrayList(List(12) { 1.0 }), SeasonalitySource.NONE, 0, 0.0, emptyList())
        val report = AnnualReportBuilder(repository)
            .buildBudgetSummary(year, repository.defaultCurrency(), neutral, null, null, 1.0, 3, System.currentTimeMillis())

        assertFalse(report.partial)
        assertEquals(12, report.months.size)
        assertEquals(ReportMonth(3, 300_000, 90_000, 0), report.months[2])
        assertEquals(ReportMonth(5, 0, 0, 20_000), report.months[4])
        assertEquals(300_000L, report.incomeMinor)
        assertEquals(120_000L, report.expenseMinor)
        assertEquals(20_000L, report.ristourneMinor)
        assertEquals(200_000L, report.previousIncomeMinor)
        assertEquals(50_000L, report.previousExpenseMinor)
        // Transport is all the spending, 140 % above the year before: it drifts.
        val top = report.topCategories.single()
        assertEquals("TRANSPORT", top.code)
        assertEquals(100.0, top.sharePct, 0.01)
        // (120 000 − 50 000) / 50 000 = 1.4, hence 140 %; transport is the only expense, so its
        // share is 100 %.
        assertEquals(140.0, top.changePct!!, 0.01)
        assertEquals(listOf(top), report.drifts)
        // March holds the largest month's spending, 90 000.
        assertEquals(3, report.findLargestAllocation()!!.month)
        assertTrue(report.findPeakMonths().isEmpty())
        // One month of income only; 60 % saved; the drift to cap; a cushion of one month out of three.
        assertEquals(
            listOf(PracticeType.LOG_MORE, PracticeType.CAP_DRIFT, PracticeType.CUSHION, PracticeType.KEEP_GOING),
            report.practices.map { it.code },
        )
        // The cap practice's amount is the growth over the year before: 120 000 − 50 000 = 70 000.
        assertEquals(70_000L, report.practices[1].amountMinor)
        // Saving: the larger of a tenth of the income and the saved, over the two active months.
        assertEquals(listOf(ObjectiveCode.SAVING, ObjectiveCode.CAP, ObjectiveCode.CUSHION), report.objectives.map { it.code })
        // Saved is 300 000 − 120 000 = 180 000, more than a tenth of the income (30 000); spread
        // over two months, that gives 90 000.
        assertEquals(90_000L, report.objectives[0].amountMinor)
        assertEquals(4_000L, report.objectives[1].amountMinor)
    }
}
