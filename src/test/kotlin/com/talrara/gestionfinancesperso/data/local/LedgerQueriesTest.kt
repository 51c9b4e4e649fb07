/*
 * Writes currencies, two categories, one cash account and four transactions straight through the
 * DAOs of the app's database, then checks sumByKind and balanceDeltaForAccount. Each row is placed
 * to test one filter: an April row falls outside the March range, and a EUR row falls outside the
 * XAF sums. The scope arguments ALL, HOUSEHOLD and BUSINESS decide which rows count. The database
 * is closed at the end of the test.
 */
package com.talrara.gestionfinancesperso.data.local

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import com.talrara.gestionfinancesperso.di.DatabaseModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A saved transaction shows in its month's totals and in its account's balance. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LedgerQueriesTest {
    /**
     * Opened through the app's own DatabaseModule, so the app's schema and queries are the ones
     * tested.
     */
    private val db = DatabaseModule.provideDatabase(ApplicationProvider.getApplicationContext())

    @Test
    fun savedRowsCountInTheirMonthAndTheirAccount() = runBlocking {
        // XAF is stored with 0 decimals and EUR with 2; rows refer to them by code.
        db.currencyDao().insertAll(listOf(CurrencyEntity("XAF", 950, "Franc CFA", "FCFA", 0), CurrencyEntity("EUR", 978, "Euro", "€", 2)))
        // insert returns the new row id, which the rows below use as categoryId.
        val salary = db.categoryDao().insert(CategoryEntity(code = "SALARY", nameResName = "cat_salary", kind = "INCOME", iconName = "work", sortOrder = 1))
        val food = db.categoryDao().insert(CategoryEntity(code = "FOOD", nameResName = "cat_food", kind = "EXPENSE", iconName = "food", sortOrder = 2))
        // The 10_000 opening balance is not part of balanceDeltaForAccount, as its expected value
        // below shows.
        val account = db.moneyAccountDao().insert(MoneyAccountEntity(name = "Caisse", kind = "CASH", currencyCode = "XAF", openingBalanceMinor = 10_000, createdAtEpochMs = 0, updatedAtEpochMs = 0))
        val march = 1_709_251_200_000L // 1 March 2024, 00:00 UTC
        val april = 1_711_929_600_000L // 1 April 2024, 00:00 UTC
        // Every row is MANUAL, created at its occurrence time and tied to the one account.
        fun row(amount: Long, category: Long, at: Long, currency: String = "XAF") = TransactionEntity(
            amountMinor = amount, currencyCode = currency, categoryId = category, note = null,
            occurredAtEpochMs = at, createdAtEpochMs = at, source = "MANUAL", accountId = account,
        )
        // Each row sits a few milliseconds after its month start, so it falls inside that month.
        db.transactionDao().insertAll(listOf(
            row(200_000, salary, march + 1),
            row(25_000, food, march + 2),
            row(7_000, food, april + 1),
            row(900, food, march + 3, "EUR"),
        ))

        // From march to april only the March salary counts as income: 200_000.
        assertEquals(200_000L, db.transactionDao().sumByKind("INCOME", march, april, "ALL", "XAF"))
        // Only the March XAF food row counts; the April 7_000 and the 900 EUR row are outside the
        // range or the currency.
        assertEquals(25_000L, db.transactionDao().sumByKind("EXPENSE", march, april, "HOUSEHOLD", "XAF"))
        // No row counts for BUSINESS, so the sum comes back as 0 rather than null.
        assertEquals(0L, db.transactionDao().sumByKind("EXPENSE", march, april, "BUSINESS", "XAF"))
        // Balance: income adds, expenses take off, every month and currency of the account.
        assertEquals(200_000L - 25_000 - 7_000 - 900, db.transactionDao().balanceDeltaForAccount(account))
        db.close()
    }
}
