package app.sync2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cycle.CycleCalendar
import app.finance.CategoryKind
import app.finance.EntrySource
import app.finance.LedgerScope
import app.finance.ProjectType
import app.flow.PreferencesRepository
import app.finance.EnvelopeKind
import app.model.Blocked
import app.model.Deleted
import app.model.NewBudgetLine
import app.model.NewTransaction
import app.model.NotFound
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.di.PreferencesModule
import com.talrara.gestionfinancesperso.domain.usecase.PlanCatalogSyncUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The program's store over its database, its preferences and the bundled catalog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FinanceStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = DatabaseModule.provideDatabase(context)
    private val dataStore = PreferencesModule.provideDataStore(context)
    private val preferences = PreferencesRepository(dataStore)
    private val store = FinanceStore(
        db, preferences, FxRatesApi(),
        CatalogManager(context, db, UserPreferencesDataStore(dataStore), PlanCatalogSyncUseCase()),
    )

    @After
    fun close() = db.close()

    @Test
    fun recordedEntriesShowInTheMonthTotalsAndTheJournal() = runBlocking {
        store.seedDefaultCategories()
        store.selectCurrency("XAF")
        val income = store.observeIncomeCategories().first().first()
        val expense = store.getAllCategories().first { it.kind == CategoryKind.EXPENSE }
        val march = CycleCalendar.bounds(2024, 3).first + 3_600_000
        store.addTransaction(NewTransaction(250_000, "XAF", income.id, "Salaire", march, EntrySource.MANUAL))
        store.addTransaction(NewTransaction(40_000, "XAF", expense.id, "Marché", march, EntrySource.MANUAL))

        assertEquals(250_000L to 40_000L, store.sumTotals(2024, 3, LedgerScope.HOUSEHOLD))
        assertEquals(0L to 0L, store.sumTotals(2024, 4, LedgerScope.HOUSEHOLD))
        assertEquals(listOf("Marché", "Salaire"), store.observeTransactions().first().mapNotNull { it.note }.sorted())
        // The label is remembered for the next entry.
        assertEquals(expense.id, store.findBestMatchingCategoryId("marché"))
    }

    @Test
    fun onboardingProjectIsAGoalOnlyWithATitleAndAPositiveAmount() = runBlocking {
        store.createProject("XAF", "Maison", "Pour les enfants", ProjectType.HOUSE, "Pour les enfants", null, null, "shared")
        assertEquals(emptyList<Any>(), store.getLifeGoals())
        assertEquals("XAF", preferences.defaultCurrency.first())

        store.createProject("EUR", "Maison", "Pour les enfants", ProjectType.HOUSE, "Pour les enfants", "Maison", 500_000, null)
        val goal = store.getLifeGoals().single()
        assertEquals(listOf("Maison", "EUR", "Pour les enfants"), listOf(goal.title, goal.currencyCode, goal.whyNote))
        assertEquals(500_000L to ProjectType.HOUSE, goal.targetAmountMinor to goal.projectType)
        assertEquals("EUR", preferences.defaultCurrency.first())

        // An unknown currency is refused before anything is written.
        assertTrue(runCatching { store.createProject("ZZZ", "", "", null, null, "Terrain", 1, null) }.isFailure)
        assertEquals(1, store.getLifeGoals().size)
        assertEquals("EUR", preferences.defaultCurrency.first())
    }

    @Test
    fun budgetLineIsKeptWhileUsedAndASubLineHandsItsRowsToItsParent() = runBlocking {
        store.seedDefaultCategories()
        val food = store.getAllCategories().first { it.code == "FOOD" }
        val parent = store.saveBudgetLine(NewBudgetLine(2024, "Courant", null, null, 120_000, "XAF", kind = EnvelopeKind.OPERATING))
        val child = store.saveBudgetLine(NewBudgetLine(2024, "Marché", null, food.id, 60_000, "XAF", kind = EnvelopeKind.OPERATING, parentId = parent.id))
        val row = store.addTransaction(
            NewTransaction(5_000, "XAF", food.id, "Marché", PeriodRanges.monthRange(2024, 5).first, EntrySource.MANUAL, budgetLineId = child.id),
        )

        assertEquals(1, (store.recomputeBudgetLine(parent.id) as Blocked).linkedTransactionCount)
        assertEquals(Deleted, store.recomputeBudgetLine(child.id))
        assertEquals(parent.id, store.getTransactionById(row.id)!!.budgetLineId)
        assertEquals(listOf(parent.id), store.observeBudgetLines(2024).first().map { it.id })
        assertEquals(NotFound, store.recomputeBudgetLine(999))
    }
}
