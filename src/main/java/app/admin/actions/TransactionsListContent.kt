/*
 * Builds the rows of a lazy list for either the transactions journal or the credit screen. The
 * object is itself a function of LazyListScope, and invoke reads the kind set by whichever
 * secondary constructor was used, then calls one builder. Each builder adds items in a fixed order
 * and adds optional cards only when the state holds matching data. Each builder unwraps with !!
 * only the fields its own constructor supplied, so the other screen's fields, which stay null, are
 * never touched.
 */
package app.admin.actions

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.credit.BillItemContent
import app.credit.CreditCardRow
import app.credit.CreditDuplicateNote
import app.credit.CreditErrorNote
import app.credit.CreditHeader
import app.credit.CreditImportRow
import app.credit.CreditManualRow
import app.credit.CreditMessageNote
import app.credit.CreditPaymentsCard
import app.credit.CreditPlanCard
import app.credit.CreditReminderRow
import app.credit.CreditSavedNote
import app.credit.CreditScopeToggle
import app.credit.CreditSectionTitle
import app.credit.CreditSubscriptionsCard
import app.credit.CreditUiState
import app.credit.OcrEmptyNote
import app.credit.PastPaidNote
import app.credit.ResurfaceCard
import app.credit.WearAssistantCard
import app.finance.Currency
import app.finance.JournalMonth
import app.util.formatDate
import o0.u0_2

/**
 * The `LazyColumn` content of either the transactions journal screen or the credit screen;
 * [kind] selects which of the two is built.
 */
internal class TransactionsListContent private constructor(
    private val kind: Int,
    private val uiState: TransactionsUiState? = null,
    private val journal: JournalMonth? = null,
    private val onSelect: ((Long) -> Unit)? = null,
    private val onAction: (() -> Unit)? = null,
    private val quickEntry: QuickEntry? = null,
    private val currency: Currency? = null,
    private val palette: (() -> Unit)? = null,
    private val onDelete: ((Long) -> Unit)? = null,
    private val onFilter: ((Long?) -> Unit)? = null,
    private val onMonthChange: ((Int) -> Unit)? = null,
    private val dataScope: u0_2? = null,
    private val onYearChange: ((Int) -> Unit)? = null,
    private val onEdit: ((Long) -> Unit)? = null,
    private val onSplit: ((Long) -> Unit)? = null,
    private val creditState: CreditUiState? = null,
    private val onOpenSettings: (() -> Unit)? = null,
    private val onImportStatement: (() -> Unit)? = null,
    private val onScanReceipt: (() -> Unit)? = null,
    private val onOpenCalendarTab: (() -> Unit)? = null,
    private val onPlanChange: ((Long) -> Unit)? = null,
    private val onEditSubscription: ((Long) -> Unit)? = null,
    private val onDeleteSubscription: ((Long) -> Unit)? = null,
    private val onCardChange: ((Long) -> Unit)? = null,
    private val onReminderChange: ((Long) -> Unit)? = null,
    private val onAddManual: ((Long) -> Unit)? = null,
    private val onResurface: ((Long) -> Unit)? = null,
    private val onLogPayment: ((Long) -> Unit)? = null,
) : (LazyListScope) -> Unit {

    /** The transactions journal screen. */
    constructor(
        uiState: TransactionsUiState,
        journal: JournalMonth,
        onSelect: (Long) -> Unit,
        onAction: () -> Unit,
        quickEntry: QuickEntry,
        currency: Currency?,
        palette: () -> Unit,
        onDelete: (Long) -> Unit,
        onFilter: (Long?) -> Unit,
        onMonthChange: (Int) -> Unit,
        dataScope: u0_2,
        onYearChange: (Int) -> Unit,
        onEdit: (Long) -> Unit,
        onSplit: (Long) -> Unit,
    ) : this(
        kind = JOURNAL,
        uiState = uiState,
        journal = journal,
        onSelect = onSelect,
        onAction = onAction,
        quickEntry = quickEntry,
        currency = currency,
        palette = palette,
        onDelete = onDelete,
        onFilter = onFilter,
        onMonthChange = onMonthChange,
        dataScope = dataScope,
        onYearChange = onYearChange,
        onEdit = onEdit,
        onSplit = onSplit,
    )

    /** The credit screen. */
    constructor(
        onOpenSettings: () -> Unit,
        onImportStatement: () -> Unit,
        onScanReceipt: () -> Unit,
        onOpenCalendarTab: () -> Unit,
        onPlanChange: (Long) -> Unit,
        onEditSubscription: (Long) -> Unit,
        onDeleteSubscription: (Long) -> Unit,
        onCardChange: (Long) -> Unit,
        onReminderChange: (Long) -> Unit,
        onAddManual: (Long) -> Unit,
        onResurface: (Long) -> Unit,
        onLogPayment: (Long) -> Unit,
        dataScope: u0_2,
        creditState: CreditUiState,
    ) : this(
        kind = CREDIT,
        dataScope = dataScope,
        creditState = creditState,
        onOpenSettings = onOpenSettings,
        onImportStatement = onImportStatement,
        onScanReceipt = onScanReceipt,
        onOpenCalendarTab = onOpenCalendarTab,
        onPlanChange = onPlanChange,
        onEditSubscription = onEditSubscription,
        onDeleteSubscription = onDeleteSubscription,
        onCardChange = onCardChange,
        onReminderChange = onReminderChange,
        onAddManual = onAddManual,
        onResurface = onResurface,
        onLogPayment = onLogPayment,
    )

    // The primary constructor is private, so kind is always JOURNAL or CREDIT; any value other
    // than JOURNAL builds the credit screen.
    override fun invoke(scope: LazyListScope) {
        when (kind) {
            JOURNAL -> invokeJournal(scope)
            else -> invokeCredit(scope)
        }
    }

    // Fixed cards come first, then the payments card, the import row and notes that depend on the
    // state, then one row per scheduled bill; the wear assistant card is always last.
    private fun invokeCredit(scope: LazyListScope) {
        // This is non-null whenever kind is CREDIT, because the credit constructor requires a
        // CreditUiState.
        val state = creditState!!
        scope.item { CreditHeader(onOpenSettings!!) }
        scope.item { CreditSectionTitle() }
        scope.item { CreditPlanCard(state, onPlanChange!!) }
        scope.item { CreditScopeToggle(dataScope!!) }
        scope.item { CreditSubscriptionsCard(state, onEditSubscription!!, onDeleteSubscription!!) }
        scope.item { CreditCardRow(state, onCardChange!!) }
        scope.item { CreditReminderRow(state, onReminderChange!!) }
        scope.item { CreditManualRow(state, onAddManual!!) }
        scope.item { ResurfaceCard(state, onResurface!!) }
        // These values are read once here to decide which optional items are added; the item
        // lambdas themselves receive the whole state.
        val paymentCount = state.paymentCount
        val error = state.error
        val message = state.message
        // With zero payments, the payments card is left out.
        if (paymentCount > 0) {
            scope.item { CreditPaymentsCard(state, onLogPayment!!) }
        }
        scope.item { CreditImportRow(onImportStatement!!, onScanReceipt!!, state) }
        if (state.markPastPaid) {
            scope.item { PastPaidNote(onOpenCalendarTab!!) }
        }
        // At most one message note is added: "saved" and "duplicate" each get their own note, any
        // other non-null text gets the generic note, and null adds none. For example, "duplicate"
        // adds only CreditDuplicateNote.
        if (message == "saved") {
            scope.item { CreditSavedNote() }
        } else if (message == "duplicate") {
            scope.item { CreditDuplicateNote() }
        } else if (message != null) {
            scope.item { CreditMessageNote(state) }
        }
        // The error is checked separately from the message, so a message note and an error note
        // can both appear; "ocr_empty" gets its own note and any other error gets the generic one.
        if (error == "ocr_empty") {
            scope.item { OcrEmptyNote() }
        } else if (error != null) {
            scope.item { CreditErrorNote(state) }
        }
        // One item is added per schedule entry, without keys, so these rows are identified by
        // their position.
        scope.items(state.schedule) { BillItemContent(it) }
        scope.item { WearAssistantCard() }
    }

    // The split review, featured entry, excluded operations and empty card are optional; the entry
    // rows come after the breakdown card and before the footer, which is always last.
    private fun invokeJournal(scope: LazyListScope) {
        // Both are non-null whenever kind is JOURNAL, because the journal constructor requires
        // them.
        val state = uiState!!
        val tab = journal!!
        scope.item { Spacer(Modifier.height(8.dp)) }
        val entries = state.entries
        // Only the first pending split gets a review card; an empty list adds none.
        val firstSplit = state.splitsToReview.firstOrNull()
        val onSelect = this.onSelect!!
        if (firstSplit != null) {
            scope.item { SplitReviewCard(state, onSelect, firstSplit, onAction!!) }
        }
        scope.item { QuickEntryCard(quickEntry!!, currency, palette!!) }
        scope.item { QuickEntryShortcuts(quickEntry!!) }
        scope.item { TransactionsFilterRow(state, onDelete!!, onFilter!!) }
        scope.item { JournalTotalsCard(tab, currency) }
        scope.item { PeriodPicker(state, onMonthChange!!) }
        scope.item { JournalSummaryCard(tab, currency) }
        val featured = tab.featuredEntry
        if (featured != null) {
            scope.item { FeaturedEntryCard(featured, currency, tab) }
        }
        // The header and banner for excluded operations are added together, and only when the
        // journal lists at least one excluded operation.
        if (tab.excluded.isNotEmpty()) {
            scope.item { ExcludedOperationsHeader(tab, dataScope!!) }
            scope.item { ExcludedOperationsBanner(tab, dataScope!!, currency) }
        }
        scope.item { ScopeRow(state, onYearChange!!, onEdit!!) }
        scope.item { JournalBreakdownCard(tab, currency) }
        // The empty card checks the journal's entries, while the rows below come from the UI
        // state's entries list.
        if (tab.entries.isEmpty()) {
            scope.item { JournalEmptyCard() }
        }

        // In chronological order, each day's first entry is preceded by a header with that day's spending.
        val byDay = state.sort == SortOrder.CHRONO
        // This holds the day of the previous entry; a header is added whenever the formatted date
        // differs from it, starting with the first entry.
        var currentDay: String? = null
        for (entry in entries) {
            val day = formatDate(entry.occurredAtEpochMs)
            if (byDay && day != currentDay) {
                // Sums the non-income amounts in minor units over every entry in the list with the
                // same formatted date, not only the adjacent run. For example, expenses of 1500
                // and 250 and an income of 4000 on one day give 1750.
                val spentThatDay = entries.filter { !it.isIncome && formatDate(it.occurredAtEpochMs) == day }.sumOf { it.amountMinor }
                // The "day-" and "e-" prefixes keep header keys separate from entry keys in the
                // same list.
                scope.item(key = "day-$day") { JournalDateHeader(day, spentThatDay, currency) }
                currentDay = day
            }
            // Each row is keyed by the operation id of the entry's first leg, so the row's state
            // follows the entry when the list changes.
            scope.item(key = "e-${entry.firstLeg().operation.id}") {
                JournalItemContent(entry, currency, onSelect, onSplit!!)
            }
        }
        scope.item { JournalFooter(tab, currency) }
    }

    // These are the values of kind; only the secondary constructors set them.
    private companion object {
        const val JOURNAL = 0
        const val CREDIT = 1
    }
}
