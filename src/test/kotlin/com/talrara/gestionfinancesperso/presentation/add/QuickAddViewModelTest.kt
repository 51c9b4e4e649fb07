/*
 * Drives QuickAddViewModel under Robolectric against the repository and preferences built by
 * financeRepository and preferences. Each test builds a fresh view model, waits on uiState until
 * the currency (and, for the first test, the categories) have loaded, then calls the form's
 * methods and waits again with first for the state they produce. The first test saves a free-text
 * entry, reads it back through TransactionsViewModel on the same repository and deletes it. The
 * other tests cover the refusal of an empty amount, receipt text filling the form, and a missing
 * photo that is still attached.
 */
package com.talrara.gestionfinancesperso.presentation.add

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.image.ImageLoader
import app.nano.MovementExtractor
import app.nano.PromptClient
import com.talrara.gestionfinancesperso.data.nano.GeminiNanoClient
import com.talrara.gestionfinancesperso.data.nano.GeminiNanoTransactionParser
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewBudgetLine
import com.talrara.gestionfinancesperso.domain.usecase.ArbitrateOverCommitUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildJournalUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ComputeFinancingCapacityUseCase
import com.talrara.gestionfinancesperso.domain.usecase.DetectRecurrenceHintUseCase
import com.talrara.gestionfinancesperso.domain.usecase.FreeTextEntryParser
import com.talrara.gestionfinancesperso.domain.usecase.ObserveDashboardUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SuggestBudgetLinesUseCase
import com.talrara.gestionfinancesperso.presentation.transactions.TransactionsViewModel
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuickAddViewModelTest {
    // The main dispatcher set below would outlive this test and race the activity tests that follow.
    @After fun resetMain() = Dispatchers.resetMain()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Late-initialised because setUp builds it only after the main dispatcher has been swapped.
     */
    private lateinit var repository: FinanceRepository
    private lateinit var prefs: UserPreferencesDataStore

    @Before
    fun setUp() {
        // Unconfined makes coroutines launched on Main run at once on the calling thread up to
        // their first suspension. It must be set before any view model is built.
        Dispatchers.setMain(Dispatchers.Unconfined)
        // Seeds one currency, made the default, and one expense category. preferences returns the
        // shared store, so the repository and the view models see the same settings.
        repository = financeRepository(context)
        prefs = preferences(context)
    }

    /**
     * Each call builds a new view model from real parsers and use cases over the shared repository
     * and prefs. The journal view model below therefore sees what this one saves.
     */
    private fun quickAdd() = QuickAddViewModel(
        context, repository, GeminiNanoTransactionParser(GeminiNanoClient()), FreeTextEntryParser(),
        DetectRecurrenceHintUseCase(), ComputeFinancingCapacityUseCase(), ArbitrateOverCommitUseCase(),
        SuggestBudgetLinesUseCase(), ObserveDashboardUseCase(repository), prefs,
        ImageLoader(context), MovementExtractor(PromptClient()),
    )

    @Test
    fun freeTextEntryIsSavedShowsInTheJournalAndIsDeleted() = runBlocking<Unit> {
        val vm = quickAdd()
        // first suspends until the predicate holds. withTimeout turns a state that never arrives
        // into a failure after 30 seconds instead of a hung test.
        val ready = withTimeout(30_000) { vm.uiState.first { it.currency != null && it.categories.isNotEmpty() } }
        // first() throws if visibleCategories is empty, so the seeded category must be visible
        // once categories have loaded.
        val category = ready.visibleCategories.first()
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // A current-year HOUSEHOLD line in the form's own currency, so the entry saved below can
        // be booked against it.
        val line = repository.addBudgetLine(
            NewBudgetLine(year, "Transport", null, null, 1_000_000L, ready.currency!!.isoCode, LedgerScope.HOUSEHOLD, BudgetLineKind.values().first(), null),
        )
        vm.onUtterance("5000 taxi")
        // Parsing runs after the utterance is stored; "5000 taxi" is expected to split into amount
        // 5000 and note "taxi".
        vm.parseUtterance()
        // Both conditions are needed: parsing must be over, and the amount must have been filled
        // rather than left blank.
        val parsed = withTimeout(30_000) { vm.uiState.first { !it.parsing && it.amountText.isNotBlank() } }
        assertEquals("taxi", parsed.note)
        vm.onCategory(category.id)
        vm.onBudgetLine(line.id)
        // save() reads the combined state, which follows the form a moment later.
        withTimeout(30_000) { vm.uiState.first { it.selectedCategoryId == category.id && it.selectedBudgetLineId == line.id } }
        // Set only by the onSaved callback, which lets the test check the callback ran as well as
        // the saved flag.
        var saved = false
        vm.save(onSaved = { saved = true })
        withTimeout(30_000) { vm.uiState.first { it.saved } }
        assertTrue(saved)

        val journal = TransactionsViewModel(repository, BuildJournalUseCase(), prefs, context)
        // single() fails if the journal holds anything besides this one entry.
        val entry = withTimeout(30_000) { journal.uiState.first { it.entries.isNotEmpty() } }.entries.single()
        // The typed amount is scaled to minor units. For example, with minorUnits 2, pow10 gives
        // 100 and 5000 becomes 500000.
        assertEquals(5_000L * pow10(parsed.currency!!.minorUnits), entry.amountMinor)
        assertEquals(category.id, entry.first.category.id)
        assertEquals(year, Calendar.getInstance().apply { timeInMillis = entry.occurredAtEpochMs }.get(Calendar.YEAR))

        // Deleting through the journal and waiting for an empty list shows that the removal
        // reaches the repository's flow.
        journal.delete(entry.first.transaction.id)
        withTimeout(30_000) { journal.uiState.first { it.entries.isEmpty() } }
    }

    @Test
    fun anEmptyAmountIsRefused() = runBlocking<Unit> {
        val vm = quickAdd()
        withTimeout(30_000) { vm.uiState.first { it.currency != null } }
        // Called before any amount is entered; onSaved is a no-op because it is not expected to
        // run.
        vm.save(onSaved = {})
        assertTrue(vm.uiState.first { it.amountError }.amountError)
        // Pins the French wording of the error string, not only its presence.
        assertEquals("Saisissez un montant", context.getString(com.talrara.gestionfinancesperso.R.string.quick_add_amount_error))
    }

    @Test
    fun aRecognizedReceiptFillsTheNewEntry() = runBlocking<Unit> {
        val vm = quickAdd()
        withTimeout(30_000) { vm.uiState.first { it.currency != null } }
        // No on-device model here: the receipt's text goes through the app's own rules.
        vm.fillFromReceipt("TAXI\n12500")
        val filled = withTimeout(30_000) { vm.uiState.first { !it.parsing && it.amountText.isNotBlank() } }
        // The amount is kept as the text "12500", not converted to minor units.
        assertEquals("12500", filled.amountText)
        assertEquals("TAXI", filled.note)
    }

    @Test
    fun anUnreadablePhotoIsAttachedAndShowsTheHint() = runBlocking<Unit> {
        val vm = quickAdd()
        withTimeout(30_000) { vm.uiState.first { it.currency != null } }
        // Points at a file that is never created, so the image cannot be read.
        val missing = android.net.Uri.fromFile(java.io.File(context.cacheDir, "scans/none.jpg"))
        vm.scanReceipt(missing)
        // Waiting on both flags gives the final state after the failed read, not an intermediate
        // one.
        val shown = withTimeout(30_000) { vm.uiState.first { it.parseHint && !it.parsing } }
        // The photo stays attached even though no amount could be taken from it.
        assertEquals(missing.toString(), shown.attachmentUri)
        assertEquals("", shown.amountText)
    }

    /**
     * Multiplies 1 by 10 n times: n = 0 gives 1 and n = 2 gives 100. Long overflows past n = 18.
     */
    private fun pow10(n: Int): Long = (1..n).fold(1L) { acc, _ -> acc * 10 }
}
