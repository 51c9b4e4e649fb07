/*
 * Runs TransactionsViewModel over a real database and repository holding one income and one
 * expense of the current month. It checks the month's totals, the OUT filter, deletion and the ALL
 * filter. Main is set to Unconfined so the view model's coroutines start on the test thread, and
 * each step waits on uiState with first under a 30-second timeout.
 */
package com.talrara.gestionfinancesperso.presentation.transactions

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.data.repository.FinanceRepositoryImpl
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.di.PreferencesModule
import com.talrara.gestionfinancesperso.domain.model.EntrySource
import com.talrara.gestionfinancesperso.domain.repository.NewTransaction
import com.talrara.gestionfinancesperso.domain.usecase.BuildJournalUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The journal shows the month's entries as the repository stores them, filters them by kind, and deletes one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransactionsViewModelTest {
    // The main dispatcher set below would outlive this test and race the activity tests that follow.
    @After fun resetMain() = Dispatchers.resetMain()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun monthEntriesAreListedFilteredAndDeleted() = runBlocking {
        Dispatchers.setMain(Dispatchers.Unconfined)
        val db = DatabaseModule.provideDatabase(context)
        val prefs = UserPreferencesDataStore(PreferencesModule.provideDataStore(context))
        val repository = FinanceRepositoryImpl(db, prefs, FxRatesApi())
        db.currencyDao().insertAll(listOf(CurrencyEntity("XAF", 950, "Franc CFA", "FCFA", 0)))
        repository.setDefaultCurrency("XAF")
        // The category kinds, INCOME and EXPENSE, decide which total each entry counts in: 300 000
        // in and 5 000 out.
        val salary = db.categoryDao().insert(CategoryEntity(code = "SALARY", nameResName = "cat_salary", kind = "INCOME", iconName = "work", sortOrder = 1))
        val food = db.categoryDao().insert(CategoryEntity(code = "FOOD", nameResName = "cat_food", kind = "EXPENSE", iconName = "food", sortOrder = 2))
        val now = System.currentTimeMillis()
        repository.addTransaction(NewTransaction(300_000, "XAF", salary, "Salaire", now, EntrySource.MANUAL))
        // The taxi entry is kept for its id, which is deleted below.
        val taxi = repository.addTransaction(NewTransaction(5_000, "XAF", food, "taxi", now, EntrySource.MANUAL))

        val journal = TransactionsViewModel(repository, BuildJournalUseCase(), prefs, context)
        // Both entries are dated now, so the journal lists two once its first load ends.
        val month = withTimeout(30_000) { journal.uiState.first { it.entries.size == 2 } }
        assertEquals(300_000L, month.journal!!.totalInMinor)
        assertEquals(5_000L, month.journal!!.totalOutMinor)

        journal.setKindFilter(JournalKindFilter.OUT)
        // With the OUT filter, only the expense remains.
        assertEquals(listOf("taxi"), withTimeout(30_000) { journal.uiState.first { it.entries.size == 1 } }.entries.map { it.first.transaction.note })

        journal.delete(taxi.id)
        // After the delete, the OUT filter leaves nothing.
        withTimeout(30_000) { journal.uiState.first { it.entries.isEmpty() } }
        journal.setKindFilter(JournalKindFilter.ALL)
        // Back on ALL, only the salary is left, showing that the delete removed the stored entry
        // and not only its filtered view.
        assertEquals(listOf("Salaire"), withTimeout(30_000) { journal.uiState.first { it.kindFilter == JournalKindFilter.ALL } }.entries.map { it.first.transaction.note })
        // The database comes from the app's provider and is closed at the end.
        db.close()
    }
}
