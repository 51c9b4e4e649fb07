/*
 * Exercises FinanceRepositoryImpl over the Room database and preferences DataStore built by the
 * app's DI modules. XAF is inserted as the only currency and set as the default before anything
 * else. The first test files one income and one expense an hour into March 2024 on a cash account
 * with an opening balance. It then reads them back as month totals, account balance, annual
 * dashboard and a category hint. The second test checks that ensureDefaultAccount can be repeated
 * without adding a second account. Each test closes the database at its end.
 */
package com.talrara.gestionfinancesperso.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.di.PreferencesModule
import com.talrara.gestionfinancesperso.domain.model.AccountKind
import com.talrara.gestionfinancesperso.domain.model.EntrySource
import com.talrara.gestionfinancesperso.domain.repository.NewMoneyAccount
import com.talrara.gestionfinancesperso.domain.repository.NewTransaction
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A transaction saved through the store shows in its month's totals, its account and the dashboard. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FinanceRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = DatabaseModule.provideDatabase(context)
    private val store = FinanceRepositoryImpl(db, UserPreferencesDataStore(PreferencesModule.provideDataStore(context)), FxRatesApi())

    @Test
    fun savedTransactionCountsInItsMonthAndAccount() = runBlocking {
        // The currency row is inserted before setDefaultCurrency and before any XAF account that
        // refers to it.
        db.currencyDao().insertAll(listOf(CurrencyEntity("XAF", 950, "Franc CFA", "FCFA", 0)))
        store.setDefaultCurrency("XAF")
        val salary = db.categoryDao().insert(CategoryEntity(code = "SALARY", nameResName = "cat_salary", kind = "INCOME", iconName = "work", sortOrder = 1))
        val food = db.categoryDao().insert(CategoryEntity(code = "FOOD", nameResName = "cat_food", kind = "EXPENSE", iconName = "food", sortOrder = 2))
        val account = store.addMoneyAccount(NewMoneyAccount("Caisse", AccountKind.CASH, "XAF", 10_000))
        // monthRange gives March 2024 as a start and an exclusive end; only the start is kept.
        val (march, _) = PeriodRanges.monthRange(2024, 3)
        fun entry(amount: Long, category: Long, note: String) =
            NewTransaction(amount, "XAF", category, note, march + 3_600_000, EntrySource.MANUAL, accountId = account.id)
        // Entries sit one hour (3 600 000 ms) after the start, so they fall inside March.
        store.addTransaction(entry(300_000, salary, "Salaire"))
        store.addTransaction(entry(45_000, food, "Marché central"))

        // Totals come back as (income, expense) by category kind: 300 000 from SALARY and 45 000
        // from FOOD. April holds nothing.
        assertEquals(300_000L to 45_000L, store.monthIncomeExpense(2024, 3))
        assertEquals(0L to 0L, store.monthIncomeExpense(2024, 4))
        // Balance is the opening amount plus income minus expense: 10 000 + 300 000 − 45 000 = 265
        // 000.
        assertEquals(10_000L + 300_000 - 45_000, store.accountBalance(account.id))
        val year = store.observeAnnualDashboard(2024, selectedMonth = 3).first()
        // The dashboard's month balance leaves out the opening amount: 300 000 − 45 000 = 255 000.
        // monthSeries is zero-based, so index 2 is March.
        assertEquals(255_000L, year.monthBalanceMinor)
        assertEquals(45_000L, year.monthSeries[2].expenseMinor)
        // The note is remembered for the next entry of the same label.
        assertEquals(food, store.hintCategoryId("marché central"))
        db.close()
    }

    @Test
    fun defaultAccountIsCreatedOnlyWhenNoneIsActive() = runBlocking {
        db.currencyDao().insertAll(listOf(CurrencyEntity("XAF", 950, "Franc CFA", "FCFA", 0)))
        store.setDefaultCurrency("XAF")
        // Called twice, yet only one account results: the second call finds the first one's
        // account active.
        store.ensureDefaultAccount()
        store.ensureDefaultAccount()
        val accounts = store.observeMoneyAccounts().first()
        // The created account uses the default currency set above.
        assertEquals(listOf("XAF"), accounts.map { it.currencyCode })
        db.close()
    }
}
