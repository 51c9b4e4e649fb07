/*
 * Builds an envelope with one sub-post and an unrelated line in the current year, and books one
 * entry on each. It then opens EnvelopeDetailViewModel with the route's arguments and checks its
 * rows, its monthly analysis and its post filter. The main dispatcher is Unconfined so the view
 * model's coroutines run in place, and states are awaited with uiState.first under a timeout.
 */
package com.talrara.gestionfinancesperso.presentation.envelope

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.domain.model.EntrySource
import com.talrara.gestionfinancesperso.domain.model.EnvelopeInsight
import com.talrara.gestionfinancesperso.domain.repository.NewBudgetLine
import com.talrara.gestionfinancesperso.domain.repository.NewTransaction
import com.talrara.gestionfinancesperso.domain.usecase.AnalyzeEnvelopeUseCase
import com.talrara.gestionfinancesperso.presentation.add.financeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EnvelopeDetailViewModelTest {
    // The main dispatcher set below would outlive this test and race the activity tests that follow.
    @After fun resetMain() = Dispatchers.resetMain()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theEnvelopeListsItsTransactionsAndWhatWasSpentAgainstIt() = runBlocking<Unit> {
        Dispatchers.setMain(Dispatchers.Unconfined)
        val repository = financeRepository(context)
        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        // The Transport envelope plans 120,000 for the year; Carburant is its child through
        // parentId, and Loisirs stands apart.
        val envelope = repository.addBudgetLine(NewBudgetLine(year, "Transport", null, null, 120_000, "XAF"))
        val fuel = repository.addBudgetLine(NewBudgetLine(year, "Carburant", null, null, 60_000, "XAF", parentId = envelope.id))
        val other = repository.addBudgetLine(NewBudgetLine(year, "Loisirs", null, null, 24_000, "XAF"))
        // single() requires the repository to hold exactly one category, which all three entries
        // use.
        val category = repository.observeCategories().first().single().id
        val at = now.timeInMillis
        repository.addTransaction(NewTransaction(3_000, "XAF", category, "bus", at, EntrySource.MANUAL, budgetLineId = envelope.id))
        repository.addTransaction(NewTransaction(12_000, "XAF", category, "plein", at, EntrySource.MANUAL, budgetLineId = fuel.id))
        repository.addTransaction(NewTransaction(8_000, "XAF", category, "cinéma", at, EntrySource.MANUAL, budgetLineId = other.id))

        // As the envelope route hands its arguments to the view model.
        val route = SavedStateHandle(mapOf("lineId" to envelope.id, "year" to year, "month" to now.get(Calendar.MONTH) + 1))
        // The month in the route's arguments is one-based, taken from the zero-based
        // Calendar.MONTH plus one.
        val detail = EnvelopeDetailViewModel(route, repository, AnalyzeEnvelopeUseCase())
        val state = withTimeout(30_000) { detail.uiState.first { !it.loading } }
        assertEquals("Transport", state.envelope!!.title)
        // The rows of the envelope and of its child are compared with "plein" sorted first, so the
        // view model's own order does not matter, and "cinéma" from the other line must be absent.
        assertEquals(listOf("plein", "bus"), state.rows.map { it.transaction.note }.sortedBy { it != "plein" })
        // Executed counts the envelope's own 3,000 and its child's 12,000, giving 15,000; the
        // 8,000 on Loisirs is left out.
        assertEquals(15_000L, state.analysis!!.executedMinor)
        // Planned is the month's share of the year, 120,000 / 12 = 10,000. The 15,000 spent
        // exceeds it, hence the over-budget insight.
        assertEquals(10_000L, state.analysis!!.plannedMinor)
        assertTrue(state.analysis!!.insights.any { it is EnvelopeInsight.OverBudget })
        // Only the child post is listed, with its 12,000.
        assertEquals(listOf(12_000L), state.analysis!!.posts.map { it.executedMinor })

        // Filtering on the fuel post narrows the rows to its own entries; the wait ends at the
        // first state with a filter set.
        detail.setFilter(EnvelopeFilter.Post(fuel.id, fuel.title))
        assertEquals(listOf("plein"), withTimeout(30_000) { detail.uiState.first { it.filter != null } }.rows.map { it.transaction.note })
    }
}
