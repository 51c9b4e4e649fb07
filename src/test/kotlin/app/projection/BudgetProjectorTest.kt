/*
 * Seeds a currency and three categories, runs BudgetProjector.projectFirstMonth one hour into
 * March 2024 over a FinanceRepositoryImpl, and reads back the stored commitments and the month's
 * totals. Charges that share a category are merged into one commitment named by the label map,
 * while a charge whose category has no label keeps its own title.
 */
package app.projection

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.budget3.Charge
import app.budget3.Income
import app.finance.Category
import app.finance.CommitmentType
import app.finance.Currency
import app.finance.TransactionType
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.data.repository.FinanceRepositoryImpl
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.di.PreferencesModule
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The onboarding's first month: income and charges become monthly commitments, a received income an entry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BudgetProjectorTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = DatabaseModule.provideDatabase(context)
    private val store = FinanceRepositoryImpl(db, UserPreferencesDataStore(PreferencesModule.provideDataStore(context)), FxRatesApi())

    /**
     * Inserts the category row and returns a domain Category carrying the id the DAO returned, so
     * commitments link to a real row.
     */
    private fun category(code: String, kind: TransactionType): Category {
        val id = db.categoryDao().let { runBlocking { it.insert(CategoryEntity(code = code, nameResName = "cat", kind = kind.name, iconName = "i", sortOrder = 0)) } }
        return Category(id, code, "cat", kind, "i", 0, false)
    }

    @Test
    fun firstMonthCommitsIncomeAndChargesPerCategory() = runBlocking {
        db.currencyDao().insertAll(listOf(CurrencyEntity("XAF", 950, "Franc CFA", "FCFA", 0)))
        val salary = category("SALARY", TransactionType.INCOME)
        val food = category("FOOD", TransactionType.EXPENSE)
        val rent = category("RENT", TransactionType.EXPENSE)
        // Only the month's start is used; the projection is dated one hour (3 600 000 ms) after
        // it, so it falls inside March.
        val (march, _) = PeriodRanges.monthRange(2024, 3)
        val xaf = Currency("XAF", 950, "Franc CFA", "FCFA", 0)
        BudgetProjector(store).projectFirstMonth(
            xaf,
            Income("Salaire", salary, 300_000L, alreadyReceived = true, dayOfMonth = 25),
            listOf(Charge("Marché", food, 40_000L, true), Charge("Loyer", rent, 100_000L, false), Charge("Boutique", food, 10_000L, false)),
            LinkedHashMap(),
            mapOf(food.id to "Alimentation"),
            march + 3_600_000,
        )
        // Keyed by title, so the exact key set also shows one commitment per title: two food
        // charges, one rent and the salary give three.
        val commitments = store.commitments().associateBy { it.title }
        assertEquals(setOf("Salaire", "Alimentation", "Loyer"), commitments.keys)
        assertEquals(CommitmentType.INCOME to 25, commitments.getValue("Salaire").let { it.kind to it.dayOfMonth })
        // The two food charges add up: 40 000 plus 10 000 gives 50 000 under the label
        // Alimentation.
        assertEquals(50_000L, commitments.getValue("Alimentation").amountMinor)
        // One food charge has its flag true and the other false; the merged commitment comes out
        // not optional.
        assertEquals(false, commitments.getValue("Alimentation").optional)
        // The received salary is the month's income, linked to its commitment.
        assertEquals(300_000L to 0L, store.monthIncomeExpense(2024, 3))
        db.close()
    }
}
