/*
 * Drives the real MainActivity through Compose test APIs under Robolectric. A first launch
 * finishes onboarding. A second launch opens home's add sheet, picks a date, the business ledger
 * and the income kind, saves, and then reads the result back from TransactionsViewModel. Clicks go
 * through Compose nodes, while the amount and category are set directly on the QuickAddViewModel.
 * That view model comes from the activity's ViewModelProvider, the same instance the sheet's
 * clicks update. Every wait is bounded by idleUntil or compose.waitUntil, since Room and the app's
 * coroutines finish asynchronously.
 */
package com.talrara.gestionfinancesperso.presentation.add

import com.talrara.gestionfinancesperso.finishOnboarding
import com.talrara.gestionfinancesperso.idleUntil
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.onboarding.OnboardingViewModel
import com.talrara.gestionfinancesperso.GestionFinancesApp
import com.talrara.gestionfinancesperso.MainActivity
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import com.talrara.gestionfinancesperso.presentation.transactions.TransactionsViewModel
import com.talrara.gestionfinancesperso.presentation.util.formatMoney
import com.talrara.gestionfinancesperso.presentation.util.formatTxDate
import java.util.Calendar
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** From the app's start, home's add sheet dates the entry and files it under a ledger; home and the journal show it; the next entry starts empty. */
@RunWith(RobolectricTestRunner::class)
class AddSheetRouteTest {
    /**
     * createEmptyComposeRule attaches to the activity that ActivityScenario launches instead of
     * launching one itself.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val context get() = ApplicationProvider.getApplicationContext<GestionFinancesApp>()

    /** Runs the main looper until [done], as the app's own coroutines and Room's results need. */
    @Test
    fun anEntryDatedAndFiledInTheSheetShowsOnHomeAndInTheJournal() {
        // The first scenario only completes onboarding and is then closed, so the second launch
        // starts on home.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            finishOnboarding(scenario)
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val add = context.getString(R.string.home_qa_add)
            compose.waitUntil(30_000) { compose.onAllNodesWithText(add).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(add).performClick()
            // The sheet's date chip shows today through formatTxDate, so the test finds the chip
            // by that text.
            val today = formatTxDate(PeriodRanges.startOfDay(System.currentTimeMillis()))
            compose.waitUntil(30_000) { compose.onAllNodesWithText(today).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(today).performClick()
            // The first day of this month, or the second when today is the first.
            val day = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, if (get(Calendar.DAY_OF_MONTH) == 1) 2 else 1) }
            // Clicking the chip opens a platform DatePickerDialog, taken here from Robolectric's
            // latest shown dialog.
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            // Calendar's zero-based month goes straight into updateDate, which uses the same
            // numbering.
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            compose.onNodeWithText(context.getString(R.string.journal_scope_business)).performClick()
            // An income, which needs no envelope.
            compose.onNodeWithText(context.getString(R.string.journal_kind_in)).performClick()

            var sheet: QuickAddViewModel? = null
            // The sheet's view model is taken from the activity so its state can be read and set
            // without the UI.
            scenario.onActivity { sheet = ViewModelProvider(it)[QuickAddViewModel::class.java] }
            // Waits until both clicks have reached the view model before the amount is typed.
            idleUntil { sheet!!.uiState.value.let { it.ledgerScope == LedgerScope.BUSINESS && it.kind == CategoryKind.INCOME } }
            sheet!!.onAmount("5000")
            // Picks the first category visible once the income kind is selected.
            sheet!!.onCategory(sheet!!.uiState.value.visibleCategories.first().id)
            idleUntil { sheet!!.uiState.value.selectedCategoryId != null }
            // Home is expected to show the amount formatted in the sheet's currency.
            val income = formatMoney(5000, sheet!!.uiState.value.currency!!)
            compose.onNodeWithText(context.getString(R.string.common_save)).performScrollTo().performClick()
            // Home's month shows the income.
            compose.waitUntil(30_000) { compose.onAllNodesWithText(income).fetchSemanticsNodes().isNotEmpty() }

            // The journal of this month, collected as its screen would.
            var journal: TransactionsViewModel? = null
            // A collector in the activity's lifecycleScope keeps the journal's uiState active, as
            // its screen would.
            scenario.onActivity { journal = ViewModelProvider(it)[TransactionsViewModel::class.java]; it.lifecycleScope.launch { journal!!.uiState.collect {} } }
            idleUntil { journal!!.uiState.value.entries.isNotEmpty() }
            // single() requires exactly one entry in this month's journal.
            val entry = journal!!.uiState.value.entries.single().first.transaction
            // The saved date is the picked day at midnight, not the time the entry was made.
            assertEquals(PeriodRanges.startOfDay(day.timeInMillis), entry.occurredAtEpochMs)
            assertEquals(LedgerScope.BUSINESS, entry.ledgerScope)

            // The next entry starts from an empty form, not from the saved one.
            compose.onNodeWithText(add).performClick()
            // waitForIdle lets the sheet reopen before its state is polled. Kind, ledger and
            // amount must then be back to expense, household and empty.
            compose.waitForIdle()
            idleUntil { sheet!!.uiState.value.let { it.kind == CategoryKind.EXPENSE && it.ledgerScope == LedgerScope.HOUSEHOLD && it.amountText.isEmpty() } }
        }
    }
}
