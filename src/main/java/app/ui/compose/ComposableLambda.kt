/*
 * Holds four untyped argument slots and an index, and when invoked with a scope, a composer and a
 * changed-flags Int it runs the drawing body that the index picks. Indices 0 to 3, 5, 9 and every
 * index outside 0 to 21 are written inline in invoke, and each other index forwards to one private
 * method. Every body casts the slots back to the types it needs, so the constructor overload and
 * the index must agree or the first mismatching cast throws. Each body starts with a bit test on
 * the flags plus composer.C(), and only calls composer.P() when both hold. Callback objects are
 * read back with composer.L() and rebuilt, then passed to composer.e0(), only when an input check
 * reports a change or the value read is identical to o0.k_2.a; on every path each composer.Y() is
 * closed by a later composer.q(true) and each composer.U(key) by a composer.q(false), properly
 * nested.
 */
package app.ui.compose

import android.content.Context
import app.actions.AmountLabel
import app.actions.AmountPickerState
import app.actions.AmountPickerViewModel
import app.actions.ChainedAction
import app.actions.PairAction
import app.actions.SelectAmountAction
import app.actions.EvdaliaComposables
import app.actions.ToggleAction
import app.assistant.AssistantUiState
import app.dashboard.EnvelopeProgressUi
import app.charges.ChargesWizardUiState
import app.charges.ChargesWizardViewModel
import app.commitment.CommitmentsUiState
import app.common.ChipColors
import app.common.SegmentLabel
import app.common.StateToggle
import app.content.AssistantListContent
import app.credit.CreditWizardComposables
import app.credit.CreditWizardUiState
import app.credits.CreditTrackingComposables
import app.ui.credits.CreditTrackingUiState
import app.daf.DafListContent
import app.daf.DafUiState
import app.actions.DreamProjectUiState
import app.format.Formatters
import app.holdings.HoldingsComposables
import app.holdings.HoldingsUiState
import app.holdings.SegmentChoiceAction
import app.budget3.InvestmentSimulation
import app.journal.EntryAction
import app.journal.JournalComposables
import app.journal.JournalUiState
import app.journal.JournalViewModel
import app.model.CategoryOption
import app.finance.ContributionStatus
import app.model.CreditSchedule
import app.model.Currency
import app.model.CushionStatus
import app.finance.DreamProject
import app.model.FlowType
import app.model.HoldingSummary
import app.finance.JournalCategoryShare
import app.finance.JournalEntry
import app.finance.JournalMonth
import app.finance.MonthObligation
import app.model.ProFeature
import app.model.ProOffer
import app.model.RepaymentType
import app.finance.EvdaliaPeriod
import app.finance.EvdaliaProjection
import app.finance.TransactionRow
import app.settings.SettingsExtras
import app.settings.SettingsCallbacks
import app.settings.SettingsComposables
import app.settings.SettingsDataHandler
import app.settings.SettingsUiState
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.dashboard.ui.AccentColors
import app.widgets.ChartColors
import app.dashboard.ui.SharedUiComponents
import com.talrara.gestionfinancesperso.R
import app.core.a8_2
import app.core.x7_2
import app.compose.f6_2
import app.util.ab_2
import app.util.da_2
import app.util.dd_2
import app.util.he_2
import app.util.jb
import l0.a7_2
import l0.b9_2
import l0.c9_2
import l0.j5_2
import l0.j6_2
import l0.o6_2
import l0.t3
import l0.w8_2
import l0.x5_2

/**
 * Compose lambda bodies gathered into one class and selected by [index].
 * Each constructor stores its four arguments in its own slot order.
 */
class ComposableLambda : (Any?, Any?, Any?) -> Unit {
    /**
     * Chooses the branch in invoke. Values 0 through 21 each map to one body, and any other value,
     * negative ones included, runs the final branch, which expects a DafUiState in firstArg.
     */
    @JvmField
    val index: Int

    /**
     * The four slots are plain untyped references fixed at construction, and each body casts them
     * itself. For example, index 13 expects a JournalMonth here while index 3 expects a nullable
     * String month label. Because the fields are vals, a body can only show new data if a new
     * instance is built.
     */
    @JvmField
    val firstArg: Any?

    @JvmField
    val fourthArg: Any?

    @JvmField
    val secondArg: Any?

    @JvmField
    val thirdArg: Any?

    constructor(firstArg: Any?, fourthArg: ((Nothing) -> Any?)?, secondArg: Any?, thirdArg: (() -> Any?)?, index: Int) {
        // Here the positional order is first, fourth, second, third. The fourth and third
        // positions accept only function values or null, which is what separates this overload
        // from the all-Any? one below.
        this.index = index
        this.firstArg = firstArg
        this.fourthArg = fourthArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * Straight order: each parameter lands in the slot of the same name. This is the form to read
     * when a body takes its slots in declaration order.
     */
    constructor(firstArg: Any?, secondArg: Any?, thirdArg: Any?, fourthArg: Any?, index: Int) {
        this.index = index
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.fourthArg = fourthArg
    }

    // The flag only selects this slot order.
    constructor(firstArg: Any?, secondArg: Any?, fourthArg: Any?, thirdArg: Any?, index: Int, alternateOrder: Boolean) {
        // The third and fourth positions are swapped compared with the overload above. A call
        // passing (a, b, c, d, i, true) stores c in fourthArg and d in thirdArg; the same call
        // without the Boolean would store c in thirdArg and d in fourthArg.
        this.index = index
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.fourthArg = fourthArg
        this.thirdArg = thirdArg
    }

    /**
     * The second position must be a Currency? and goes to thirdArg. The two function-typed
     * positions that follow fill fourthArg and then secondArg, in that order.
     */
    constructor(firstArg: Any?, thirdArg: Currency?, fourthArg: ((Nothing) -> Any?)?, secondArg: ((Nothing) -> Any?)?, index: Int) {
        this.index = index
        this.firstArg = firstArg
        this.thirdArg = thirdArg
        this.fourthArg = fourthArg
        this.secondArg = secondArg
    }

    /**
     * Takes the same Currency? second position as the overload above, but the last two untyped
     * positions go to secondArg and then fourthArg. That reversal matters when moving a call from
     * one of these two overloads to the other.
     */
    constructor(firstArg: Any?, thirdArg: Currency?, secondArg: Any?, fourthArg: Any?, index: Int) {
        this.index = index
        this.firstArg = firstArg
        this.thirdArg = thirdArg
        this.secondArg = secondArg
        this.fourthArg = fourthArg
    }

    /**
     * Index 4: a sheet for one MonthObligation and the transaction rows behind it. firstArg must
     * be a Context, secondArg the obligation, thirdArg a Currency? and fourthArg a List. The title
     * is the kind label and is followed by the obligation total, then either an empty-state line
     * or one row per item.
     */
    private fun obligationDetailSheet(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val context = firstArg as Context
        val obligation = secondArg as MonthObligation
        val currency = thirdArg as Currency?
        val rows = fourthArg as List<*>
        val composer = composerArg as o0.o_2
        val changed = changedArg as Int
        val start = a1.b_2.D
        // The test on changed and 0x11 equals 16 only when bit 4 is set and bit 0 is clear. For
        // example, 16 gives 16 and passes, while 17 gives 17 and 0 gives 0, and both of those
        // draw. Only when the test passes and composer.C() returns true does composer.P() run
        // instead of the sheet.
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            val modifierCompanion = a1.o_2.a
            // Nested from the inside out: modifierCompanion with 1.0f, then the 20f and 8f pair,
            // then the outer call with 28f in its fourth value position and 7 last. To change one
            // spacing number, first find the nesting level that holds it.
            val sheetModifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.layout.a_2.i(
                    androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f), 20f, 8f
                ), 0.0f, 0.0f, 0.0f, 28f, 7
            )
            // The arrangement is w.i.g(10f) and the alignment is start, the a1.b_2.D value read
            // before the flag test. That same value is reused for the text column inside each row.
            val columnPolicy = w.q_2.a(w.i.g(10f), start, composer, 6)
            // Every column, row and box in this class follows this fixed order: read composer.P
            // and composer.n(), build the materialized modifier, call composer.Y(), branch on
            // composer.O between composer.m and composer.h0(), then make the o0.d_2.T assignments
            // and the conditional hash write.
            val columnHash = composer.P
            val columnLocals = composer.n()
            val columnMaterialized = a1.a_2.c(sheetModifier, composer)
            val nodeFactory = z1.j_2.b
            composer.Y()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.h0()
            }
            o0.d_2.T(z1.j_2.f, columnPolicy, composer)
            o0.d_2.T(z1.j_2.e, columnLocals, composer)
            val setCompositeHash = z1.j_2.g
            // oc.c_2.s runs when composer.O is true, or when the value from composer.L() differs
            // from columnHash captured above. The same two-part condition guards every hash write
            // in this class.
            if (composer.O || composer.L() != columnHash) {
                oc.c_2.s(columnHash, composer, columnHash, setCompositeHash)
            }
            o0.d_2.T(z1.j_2.d, columnMaterialized, composer)
            val kindLabel = Formatters.kindLabel(context, obligation.kind)
            val typography = c9_2.a
            val titleStyle = (composer.l(typography) as b9_2).h
            // Only the text, the color AppColors.heading and titleStyle differ from the zero and
            // null placeholders here. Other w8_2.b calls in this class pass different trailing
            // integers next to different non-placeholder arguments, so those integers travel with
            // the argument list as written.
            w8_2.b(kindLabel, null, AppColors.heading, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 384, 0, 65530)
            // The total uses the sheet-level currency from thirdArg; a null currency is passed on
            // to Formatters.formatMoney unchanged.
            val amountText = Formatters.formatMoney(obligation.amount, currency)
            val amountStyle = (composer.l(typography) as b9_2).f
            w8_2.b(amountText, null, 0L, 0L, n2.k_2.f, null, 0L, null, null, 0L, 0, false, 0, 0, amountStyle, composer, 196608, 0, 65502)
            // With an empty list, the fixed empty-state string is drawn in AppColors.muted and the
            // loop is never entered. Each branch opens its group with its own key.
            if (rows.isEmpty()) {
                composer.U(-375333811)
                w8_2.b(
                    a8_2.a(R.string.obligations_detail_empty, composer), null, AppColors.muted, 0L, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, composer, 384, 0, 131066
                )
                composer.q(false)
            } else {
                composer.U(-375192110)
                for (item in rows) {
                    // Each item is cast to TransactionRow only when it is reached. A list holding
                    // another type therefore fails at that item, after the rows before it have
                    // already been emitted.
                    val row = item as TransactionRow
                    val rowModifier = androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f)
                    val rowPolicy = w.z0_2.b(w.i.f, a1.b_2.A, composer, 6)
                    val rowHash = composer.P
                    val rowLocals = composer.n()
                    val rowMaterialized = a1.a_2.c(rowModifier, composer)
                    val rowNodeFactory = z1.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.m(rowNodeFactory)
                    } else {
                        composer.h0()
                    }
                    val setMeasurePolicy = z1.j_2.f
                    o0.d_2.T(setMeasurePolicy, rowPolicy, composer)
                    val setLocals = z1.j_2.e
                    o0.d_2.T(setLocals, rowLocals, composer)
                    val setRowHash = z1.j_2.g
                    if (composer.O || composer.L() != rowHash) {
                        oc.c_2.s(rowHash, composer, rowHash, setRowHash)
                    }
                    val setModifier = z1.j_2.d
                    o0.d_2.T(setModifier, rowMaterialized, composer)
                    // Only the label-and-date column gets this value; the amount text later in the
                    // row is emitted without it.
                    val weighted = w.c1_2.a.b(modifierCompanion, 1.0f, true)
                    val textPolicy = w.q_2.a(w.i.c, start, composer, 0)
                    val textHash = composer.P
                    val textLocals = composer.n()
                    val textMaterialized = a1.a_2.c(weighted, composer)
                    composer.Y()
                    if (composer.O) {
                        composer.m(rowNodeFactory)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(setMeasurePolicy, textPolicy, composer)
                    o0.d_2.T(setLocals, textLocals, composer)
                    if (composer.O || composer.L() != textHash) {
                        oc.c_2.s(textHash, composer, textHash, setRowHash)
                    }
                    o0.d_2.T(setModifier, textMaterialized, composer)
                    val transaction = row.transaction
                    val category = row.category
                    // A blank label falls back to the category name.
                    var label = transaction.label
                    // Two paths lead to the category name: a null label, and a non-null label for
                    // which kh.n_2.C returns true. Only a non-null label for which C returns false
                    // is shown as written.
                    if (label != null) {
                        if (kh.n_2.C(label)) {
                            label = null
                        }
                        if (label == null) {
                            label = Formatters.categoryName(context, category)
                        }
                    } else {
                        label = Formatters.categoryName(context, category)
                    }
                    val rowTypography = c9_2.a
                    w8_2.b(
                        label, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.l(rowTypography) as b9_2).k, composer, 0, 0, 65534
                    )
                    // The date line uses the o style from the typography and AppColors.muted,
                    // under the k-styled label.
                    val dateText = Formatters.formatDate(transaction.date)
                    val dateStyle = (composer.l(rowTypography) as b9_2).o
                    w8_2.b(dateText, null, AppColors.muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, dateStyle, composer, 384, 0, 65530)
                    // Closes the label-and-date column, so the amount text that follows is a
                    // sibling of that column inside the row.
                    composer.q(true)
                    // Uses the row's own currency, not the thirdArg currency used for the
                    // obligation total. A row recorded in another currency is therefore shown in
                    // that currency, while the total stays in the sheet currency.
                    val rowAmount = Formatters.formatMoney(transaction.amount, row.currency)
                    val medium = n2.k_2.e
                    // The color comes from the category's FlowType alone. INCOME gets
                    // AppColors.income and every other type gets AppColors.expense, whatever the
                    // sign of transaction.amount.
                    w8_2.b(
                        rowAmount, null, if (category.type == FlowType.INCOME) AppColors.income else AppColors.expense, 0L, medium,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 196608, 0, 131034
                    )
                    composer.q(true)
                }
                // Closes the per-row group opened with key -375192110. It runs once after the
                // loop, not once per row.
                composer.q(false)
            }
            composer.q(true)
        }
    }

    /**
     * Index 6. firstArg is a HoldingSummary, secondArg a HoldingsUiState, thirdArg a Currency? and
     * fourthArg an o0.u0_2 sheet state. Only uiState.filter is read from the state for display,
     * and the whole state is bound into the callback.
     */
    private fun holdingsHeaderItem(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val summary = firstArg as HoldingSummary
        val currency = thirdArg as Currency?
        val uiState = secondArg as HoldingsUiState
        val sheetState = fourthArg as o0.u0_2<*>
        val composer = composerArg as o0.o_2
        val changed = changedArg as Int
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            val filter = uiState.filter
            // Uses the infix or, not ||, so composer.i and composer.g both run on every pass, even
            // when the first already returns true. This holds for every combined check in this
            // class.
            val invalid = composer.i(uiState) or composer.g(sheetState)
            var onAction = composer.L()
            // IndexedAction(28, uiState, sheetState) replaces the value from composer.L() when
            // either input reports a change, or when that value is identical to o0.k_2.a.
            // Otherwise the earlier object is reused; 28 is passed through as written.
            if (invalid || onAction === o0.k_2.a) {
                onAction = IndexedAction(28, uiState, sheetState)
                composer.e0(onAction)
            }
            HoldingsComposables.SummaryHeader(summary, currency, filter, onAction as () -> Unit, composer, 0)
        }
    }

    /**
     * Index 7. firstArg is the SettingsUiState, secondArg the SettingsExtras, thirdArg an o0.u0_2
     * dialog state and fourthArg the change callback for PreferencesSection.
     */
    private fun settingsPreferencesItem(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val uiState = firstArg as SettingsUiState
        val extras = secondArg as SettingsExtras
        val onChange = fourthArg as (Any?) -> Unit
        val dialogState = thirdArg as o0.u0_2<*>
        val composer = composerArg as o0.o_2
        val changed = changedArg as Int
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            // Only dialogState is checked before reuse. onChange is passed straight through rather
            // than captured, so a new fourthArg callback does not require rebuilding onOpen.
            val stateChanged = composer.g(dialogState)
            var onOpen = composer.L()
            if (stateChanged || onOpen === o0.k_2.a) {
                // StateToggle is built with the dialog state and 21; index 11 passes the same 21
                // to ToggleAction over its own dialog state.
                onOpen = StateToggle(dialogState, 21)
                composer.e0(onOpen)
            }
            SettingsComposables.PreferencesSection(uiState, extras, onChange, onOpen as () -> Unit, composer, 0)
        }
    }

    /**
     * Index 8. firstArg is the title, secondArg the current text, thirdArg a w0.a_2 content block
     * and fourthArg the value-change callback. The method draws the title, a full-width field,
     * then the content.
     */
    private fun textFieldSheet(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val title = firstArg as String
        val value = secondArg as String
        val onValueChange = fourthArg as (Any?) -> Unit
        val content = thirdArg as w0.a_2
        val composer = composerArg as o0.o_2
        val changed = changedArg as Int
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            val modifierCompanion = a1.o_2.a
            // Unlike the obligation sheet, the full-width companion is first passed through jb.c
            // with jb.b(composer); then 20f is applied with 2 last, and finally the same 28f outer
            // call.
            val sheetModifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.layout.a_2.j(
                    jb.c(androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f), jb.b(composer)), 20f, 0.0f, 2
                ), 0.0f, 0.0f, 0.0f, 28f, 7
            )
            val columnPolicy = w.q_2.a(w.i.g(4f), a1.b_2.D, composer, 6)
            val columnHash = composer.P
            val columnLocals = composer.n()
            val columnMaterialized = a1.a_2.c(sheetModifier, composer)
            val nodeFactory = z1.j_2.b
            composer.Y()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.h0()
            }
            o0.d_2.T(z1.j_2.f, columnPolicy, composer)
            o0.d_2.T(z1.j_2.e, columnLocals, composer)
            val setCompositeHash = z1.j_2.g
            if (composer.O || composer.L() != columnHash) {
                oc.c_2.s(columnHash, composer, columnHash, setCompositeHash)
            }
            o0.d_2.T(z1.j_2.d, columnMaterialized, composer)
            val titleStyle = (composer.l(c9_2.a) as b9_2).g
            val bold = n2.k_2.f
            w8_2.b(title, null, AppColors.primary, 0L, bold, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 196992, 0, 65498)
            // The field shows secondArg as given and reports edits only through onValueChange.
            // Nothing here writes back to the slot, so the caller must build a new instance
            // holding the new text for the field to change.
            j5_2.a(
                value, onValueChange,
                androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f), 0.0f, 8f, 1),
                false, false, null, SettingsComposables.amountFieldLabel, null, null, null, null, null, false, null, null, null, true, 0,
                0, null, null, composer, 1573248, 12582912, 8257464
            )
            // The content block is called last, below the field in the same column, with 0 as its
            // flags argument, before the column is closed.
            content.invoke(composer, 0)
            composer.q(true)
        }
    }

    /**
     * Index 10. firstArg is a List of Number amounts, secondArg the AmountPickerState, thirdArg a
     * Currency? and fourthArg the AmountPickerViewModel. One chip is drawn per amount, in list
     * order, with no wrapping group of its own.
     */
    private fun amountChips(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val amounts = firstArg as List<*>
        val pickerState = secondArg as AmountPickerState
        val viewModel = fourthArg as AmountPickerViewModel
        val currency = thirdArg as Currency?
        val composer = composerArg as o0.o_2
        val changed = changedArg as Int
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            for (item in amounts) {
                // Each item is converted with toLong(). A Double such as 12.7 becomes 12 and is
                // compared with selectedAmount() as 12, and a non-Number item throws at the cast.
                val amount = (item as Number).toLong()
                // Equality on the Long value means that a list holding the same amount twice marks
                // both chips selected, and an empty list draws nothing.
                val selected = pickerState.selectedAmount() == amount
                // Each chip checks the view model and its own amount through composer.f. The
                // callback of a chip is rebuilt when either check reports a change for that chip's
                // position in the loop.
                val invalid = composer.i(viewModel) or composer.f(amount)
                var onClick = composer.L()
                if (invalid || onClick === o0.k_2.a) {
                    onClick = SelectAmountAction(viewModel, amount, 0)
                    composer.e0(onClick)
                }
                // The chip label is AmountLabel(amount, currency, 0) passed through w0.f_2.b with
                // key 554423868. The label thus shows the same Long amount that the click selects.
                l0.n1_2.c(
                    selected, onClick as () -> Unit, w0.f_2.b(554423868, AmountLabel(amount, currency, 0), composer), null, false, null,
                    null, null, null, null, composer, 384, 4088
                )
            }
        }
    }

    /**
     * Index 11. firstArg is the list of EvdaliaPeriod, secondArg the projection, thirdArg a
     * Currency? and fourthArg the dialog state. Draws one row per period, then a divider and a
     * payout row with label, date and amount.
     */
    private fun evdaliaProjectionCard(scope: Any?, composerArg: Any?, changedArg: Any?) {
        // A non-EvdaliaPeriod item fails when it is reached in the loop below, not here, because
        // the list itself is only cast to List.
        val periods = firstArg as List<*>
        val projection = secondArg as EvdaliaProjection
        val currency = thirdArg as Currency?
        val dialogState = fourthArg as o0.u0_2<*>
        val composer = composerArg as o0.o_2
        val changed = changedArg as Int
        val start = a1.b_2.D
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            // verticalPadding is applied once, to the outer column only; the rows inside set their
            // own spacing.
            val verticalPadding = 6f
            val modifierCompanion = a1.o_2.a
            val columnModifier = androidx.compose.foundation.layout.a_2.j(modifierCompanion, 0.0f, verticalPadding, 1)
            val columnPolicy = w.q_2.a(w.i.c, start, composer, 0)
            val columnHash = composer.P
            val columnLocals = composer.n()
            val columnMaterialized = a1.a_2.c(columnModifier, composer)
            val nodeFactory = z1.j_2.b
            composer.Y()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.h0()
            }
            o0.d_2.T(z1.j_2.f, columnPolicy, composer)
            o0.d_2.T(z1.j_2.e, columnLocals, composer)
            val setColumnHash = z1.j_2.g
            if (composer.O || composer.L() != columnHash) {
                oc.c_2.s(columnHash, composer, columnHash, setColumnHash)
            }
            o0.d_2.T(z1.j_2.d, columnMaterialized, composer)
            composer.U(-47857798)
            // Every period gets the same projection.contribution and the card currency; only the
            // period itself, and so its status, varies from row to row.
            for (item in periods) {
                val period = item as EvdaliaPeriod
                val contribution = projection.contribution
                // The ToggleAction is checked and possibly rebuilt inside the loop for each
                // period, even though it captures only dialogState. Every paid period therefore
                // acts on the same dialog state.
                val stateChanged = composer.g(dialogState)
                var onPaidClick = composer.L()
                if (stateChanged || onPaidClick === o0.k_2.a) {
                    onPaidClick = ToggleAction(dialogState, 21)
                    composer.e0(onPaidClick)
                }
                var onClick: (() -> Unit)? = onPaidClick as () -> Unit
                // Only paid periods get a click action.
                if (period.status != ContributionStatus.PAID) {
                    onClick = null
                }
                EvdaliaComposables.PeriodRow(period, contribution, currency, onClick, composer, 0)
            }
            composer.q(false)
            // horizontalPadding 16f is shared by the divider and the payout row, so the two line
            // up at the same inset.
            val horizontalPadding = 16f
            val dividerModifier = androidx.compose.foundation.layout.a_2.j(modifierCompanion, horizontalPadding, 0.0f, 2)
            val primary = AppColors.primary
            // The divider color is AppColors.primary passed through h1.w_2.b with 0.15f, and the
            // second argument stays 0.0f.
            t3.h(dividerModifier, 0.0f, h1.w_2.b(0.15f, primary), composer, 390, 2)
            val rowModifier = androidx.compose.foundation.layout.a_2.i(
                androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f), horizontalPadding, 10f
            )
            val centerVertically = a1.b_2.B
            val rowPolicy = w.z0_2.b(w.i.a, centerVertically, composer, 48)
            val rowHash = composer.P
            val rowLocals = composer.n()
            val rowMaterialized = a1.a_2.c(rowModifier, composer)
            val rowNodeFactory = z1.j_2.b
            composer.Y()
            if (composer.O) {
                composer.m(rowNodeFactory)
            } else {
                composer.h0()
            }
            val setMeasurePolicy = z1.j_2.f
            o0.d_2.T(setMeasurePolicy, rowPolicy, composer)
            val setLocals = z1.j_2.e
            o0.d_2.T(setLocals, rowLocals, composer)
            val setRowHash = z1.j_2.g
            if (composer.O || composer.L() != rowHash) {
                oc.c_2.s(rowHash, composer, rowHash, setRowHash)
            }
            val setModifier = z1.j_2.d
            o0.d_2.T(setModifier, rowMaterialized, composer)
            // The leading icon comes from f6_2.a(), sized with 20f and colored primary, before the
            // weighted text column.
            l0.j3_2.b(f6_2.a(), null, androidx.compose.foundation.layout.c_2.m(modifierCompanion, 20f), primary, composer, 3504, 0)
            val textColumnModifier = androidx.compose.foundation.layout.a_2.l(
                w.c1_2.a.b(modifierCompanion, 1.0f, true), 12f, 0.0f, 0.0f, 0.0f, 14
            )
            val textColumnPolicy = w.q_2.a(w.i.c, start, composer, 0)
            val textColumnHash = composer.P
            val textColumnLocals = composer.n()
            val textColumnMaterialized = a1.a_2.c(textColumnModifier, composer)
            composer.Y()
            if (composer.O) {
                composer.m(rowNodeFactory)
            } else {
                composer.h0()
            }
            o0.d_2.T(setMeasurePolicy, textColumnPolicy, composer)
            o0.d_2.T(setLocals, textColumnLocals, composer)
            if (composer.O || composer.L() != textColumnHash) {
                oc.c_2.s(textColumnHash, composer, textColumnHash, setRowHash)
            }
            o0.d_2.T(setModifier, textColumnMaterialized, composer)
            w8_2.b(
                a8_2.a(R.string.evdalia_proj_payout_row, composer), null, primary, 0L, n2.k_2.e, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, composer, 196992, 0, 131034
            )
            // The payout date uses projection.payoutDate. It does not depend on any period, so it
            // is the same for an empty period list.
            val payoutDate = Formatters.formatDate(projection.payoutDate)
            val dateStyle = (composer.l(c9_2.a) as b9_2).o
            w8_2.b(payoutDate, null, AppColors.muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, dateStyle, composer, 384, 0, 65530)
            composer.q(true)
            // The payout amount uses projection.payoutAmount with the card currency from thirdArg,
            // drawn with the n2.k_2.f weight after the text column closes.
            w8_2.b(
                Formatters.formatMoney(projection.payoutAmount, currency), null, primary, 0L, n2.k_2.f, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, composer, 196992, 0, 131034
            )
            // The first q(true) closes the payout row and the second closes the outer column
            // opened at the top. Removing either one unbalances the pairing with the two
            // composer.Y() calls.
            composer.q(true)
            composer.q(true)
        }
    }

    /**
     * Index 12. firstArg is the JournalUiState, secondArg the JournalViewModel, thirdArg a
     * no-argument open callback and fourthArg a one-argument select callback. Only the entry count
     * is taken from the state.
     */
    private fun journalHeaderItem(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val uiState = firstArg as JournalUiState
        val onSelect = fourthArg as (Any?) -> Unit
        val viewModel = secondArg as JournalViewModel
        val onOpen = thirdArg as () -> Unit
        val composer = composerArg as o0.o_2
        val changed = changedArg as Int
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            // An empty entry list still draws the header, with count 0.
            val count = uiState.entries.size
            val invalid = composer.g(onSelect) or composer.g(viewModel)
            var onAction = composer.L()
            if (invalid || onAction === o0.k_2.a) {
                // onSelect and viewModel are bound into PairAction(17, ...), and only these two
                // are checked before reuse. onOpen is handed to JournalHeader directly.
                onAction = PairAction(17, onSelect, viewModel)
                composer.e0(onAction)
            }
            JournalComposables.JournalHeader(count, onAction as () -> Unit, onOpen, composer, 0)
        }
    }

    /**
     * Index 13. firstArg is a JournalMonth, secondArg an o0.u0_2 read as o0.c2_2 whose value must
     * be a Boolean, thirdArg a Currency? and fourthArg a Context. The card lists category shares.
     */
    private fun categorySharesCard(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val month = firstArg as JournalMonth
        val expanded: o0.c2_2<*> = secondArg as o0.u0_2<*>
        val context = fourthArg as Context
        val currency = thirdArg as Currency?
        val composer = composerArg as o0.o_2
        val changed = changedArg as Int
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            val cardModifier = androidx.compose.foundation.layout.a_2.h(a1.o_2.a, 16f)
            val columnPolicy = w.q_2.a(w.i.g(12f), a1.b_2.D, composer, 6)
            val columnHash = composer.P
            val columnLocals = composer.n()
            val columnMaterialized = a1.a_2.c(cardModifier, composer)
            val nodeFactory = z1.j_2.b
            composer.Y()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.h0()
            }
            o0.d_2.T(z1.j_2.f, columnPolicy, composer)
            o0.d_2.T(z1.j_2.e, columnLocals, composer)
            val setCompositeHash = z1.j_2.g
            if (composer.O || composer.L() != columnHash) {
                oc.c_2.s(columnHash, composer, columnHash, setCompositeHash)
            }
            o0.d_2.T(z1.j_2.d, columnMaterialized, composer)
            // Collapsed, only the first five shares are shown.
            val shares: Iterable<*> = if (expanded.value as Boolean) month.categoryShares else pg.l_2.V(month.categoryShares, 5)
            composer.U(1399883802)
            // position counts from 0 within the shown list, and the color is palette[position %
            // palette.size]. With a six-color palette, positions 0 and 6 share a color; an empty
            // palette makes the modulo throw.
            shares.forEachIndexed { position, item ->
                val share = item as JournalCategoryShare
                val name = Formatters.categoryName(context, share.category)
                val amountText = Formatters.formatMoney(share.amount, currency)
                val percent = share.percent
                val palette = ChartColors.palette
                SharedUiComponents.ShareRow(
                    name, amountText, percent, (palette.get(position % palette.size) as h1.w_2).a, null, null, composer, 0, 48
                )
            }
            composer.q(false)
            composer.q(true)
        }
    }

    /**
     * Index 14. firstArg is the biggest JournalEntry, secondArg a Context, thirdArg a Currency?
     * and fourthArg the JournalMonth. The scope is cast to w.b1_2 and handed to both KpiTile
     * calls.
     */
    private fun journalKpiRow(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val entry = firstArg as JournalEntry
        val currency = thirdArg as Currency?
        val context = secondArg as Context
        val month = fourthArg as JournalMonth
        val rowScope = scope as w.b1_2
        val composer = composerArg as o0.o_2
        var dirty = changedArg as Int
        // When bits 1 and 2 of changedArg are both clear, one of them is added from
        // composer.g(rowScope): 4 if it returns true, 2 otherwise. For example, 16 with g false
        // becomes 18, and 16 with g true becomes 20.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.g(rowScope)) 4 else 2)
        }
        // 18 is 16 or 2, so skipping needs bits 4 and 1 set and bits 0 and 2 clear. With 18 from
        // the example above, 18 and 0x13 gives 18 and composer.C() decides; with 20, 20 and 0x13
        // gives 16 and the tiles are drawn.
        if ((dirty and 0x13) == 18 && composer.C()) {
            composer.P()
        } else {
            val title = a8_2.a(R.string.journal_kpi_biggest, composer)
            val amount = entry.amount
            val splits = entry.splits
            val amountText = Formatters.formatMoney(amount, currency)
            composer.U(-726955068)
            // Applies the same label rule as the obligation rows to entry.mainLine(), which is
            // called up to three times here.
            var label = entry.mainLine().transaction.label
            if (label != null) {
                if (kh.n_2.C(label)) {
                    label = null
                }
                if (label == null) {
                    label = Formatters.categoryName(context, entry.mainLine().category)
                }
            } else {
                label = Formatters.categoryName(context, entry.mainLine().category)
            }
            // With 3 splits, the label becomes journal_kpi_biggest_split formatted with the chosen
            // label and 3. With one split or none, the label stays as chosen, and an empty group
            // with key -124579793 is still opened and closed.
            if (splits.size > 1) {
                composer.U(-124734452)
                label = a8_2.b(R.string.journal_kpi_biggest_split, arrayOf(label, splits.size), composer)
                composer.q(false)
            } else {
                composer.U(-124579793)
                composer.q(false)
            }
            composer.q(false)
            val expenseColor = AppColors.expense
            // Keeps only bits 1 to 3 of dirty: 18 gives 2 and 20 gives 4. The first tile adds
            // 0x30000 to this value, while the second passes it alone.
            val scopeFlags = dirty and 0xe
            SharedUiComponents.KpiTile(rowScope, title, amountText, null, label, expenseColor, composer, scopeFlags or 0x30000, 4)
            // topShare is whatever pg.l_2.B returns for the month's shares, cast to a nullable
            // share. When it is null, the name is a fixed placeholder and no percent is shown.
            // Otherwise "%.0f %%" rounds to whole units in the default locale, so 42.6 prints as
            // 43 followed by a space and a percent sign.
            val topShare = pg.l_2.B(month.categoryShares) as JournalCategoryShare?
            SharedUiComponents.KpiTile(
                rowScope, a8_2.a(R.string.journal_kpi_top, composer),
                if (topShare != null) Formatters.categoryName(context, topShare.category) else "\u2014", null,
                if (topShare != null) String.format("%.0f %%", topShare.percent) else null,
                0L, composer, scopeFlags, 20
            )
        }
    }

    /**
     * Index 15. firstArg is the JournalEntry, secondArg and fourthArg one-argument callbacks and
     * thirdArg a Currency?. Each callback is bound to the entry in its own EntryAction: 0 for
     * fourthArg's and 1 for secondArg's.
     */
    private fun journalEntryItem(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val entry = firstArg as JournalEntry
        val currency = thirdArg as Currency?
        val onFirst = fourthArg as (Any?) -> Unit
        val onSecond = secondArg as (Any?) -> Unit
        val composer = composerArg as o0.o_2
        val changed = changedArg as Int
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            // Each action is checked on its own callback plus the entry, so a new callback
            // rebuilds only its own action. composer.L() is read twice, once before each check,
            // and that order must stay.
            val firstChanged = composer.g(onFirst) or composer.i(entry)
            var firstAction = composer.L()
            val empty = o0.k_2.a
            if (firstChanged || firstAction === empty) {
                firstAction = EntryAction(onFirst, entry, 0)
                composer.e0(firstAction)
            }
            val onFirstAction = firstAction as () -> Unit
            val secondChanged = composer.g(onSecond) or composer.i(entry)
            var secondAction = composer.L()
            if (secondChanged || secondAction === empty) {
                secondAction = EntryAction(onSecond, entry, 1)
                composer.e0(secondAction)
            }
            // The fourthArg action goes into JournalEntryCard's first callback position and the
            // secondArg action into the second.
            JournalComposables.JournalEntryCard(entry, currency, onFirstAction, secondAction as () -> Unit, composer, 0)
        }
    }

    /**
     * Index 16. firstArg is a List of CategoryOption, secondArg the ChargesWizardUiState, thirdArg
     * a Context and fourthArg the ChargesWizardViewModel. Each option is drawn as clickable text
     * with a rounded background.
     */
    private fun categoryChips(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val options = firstArg as List<*>
        val uiState = secondArg as ChargesWizardUiState
        val context = thirdArg as Context
        val viewModel = fourthArg as ChargesWizardViewModel
        val composer = composerArg as o0.o_2
        val changed = changedArg as Int
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            for (item in options) {
                val option = item as CategoryOption
                // Selection means option.category.id is in uiState.selectedCategoryIds, so any
                // number of chips, none included, can be selected at once.
                val selected = uiState.selectedCategoryIds.contains(option.category.id)
                val name = Formatters.categoryName(context, option.category)
                // chipModifier starts as the bare companion and is replaced by the outlined form
                // only for unselected chips; it is then appended to background.
                var chipModifier: a1.r_2 = a1.o_2.a
                val sized = androidx.compose.foundation.layout.c_2.g(chipModifier, 40f)
                val radius = 20f
                // The shape radius 20f is half of the 40f passed to sized. The background is
                // ChipColors.selected when the chip is selected and h1.w_2.f otherwise.
                val background = androidx.compose.foundation.a_2.b(
                    x7_2.a(sized, b0.e_2.b(radius)), if (selected) ChipColors.selected else h1.w_2.f, h1.m0_2.a
                )
                // Unselected chips get an outline.
                if (!selected) {
                    chipModifier = ab_2.a(chipModifier, 1f, ChipColors.border, b0.e_2.b(radius))
                }
                // background comes first and chipModifier second in this chain, so a selected chip
                // adds nothing after its background.
                val combined = background.k(chipModifier)
                val role = g2.g_2(1)
                // viewModel and the option are bound into PairAction(21, ...). The click is added
                // around combined with the g2.g_2(1) role, and the 14f and 10f values come after
                // it.
                val invalid = composer.i(viewModel) or composer.g(option)
                var onClick = composer.L()
                if (invalid || onClick === o0.k_2.a) {
                    onClick = PairAction(21, viewModel, option)
                    composer.e0(onClick)
                }
                // A selected chip shows its text in h1.w_2.c and an unselected one in
                // ChipColors.text, both at dd_2.b(14).
                w8_2.b(
                    name,
                    androidx.compose.foundation.layout.a_2.i(
                        androidx.compose.foundation.a_2.f(combined, false, null, role, onClick as () -> Unit, 3), 14f, 10f
                    ),
                    if (selected) h1.w_2.c else ChipColors.text, dd_2.b(14), null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131056
                )
            }
        }
    }

    /**
     * Index 17. The scope is cast to w.v0_2 and used as padding; firstArg is the AssistantUiState,
     * secondArg and thirdArg no-argument callbacks and fourthArg a one-argument callback.
     */
    private fun assistantList(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val uiState = firstArg as AssistantUiState
        val onFirst = fourthArg as (Any?) -> Unit
        val onSecond = secondArg as () -> Unit
        val onThird = thirdArg as () -> Unit
        val padding = scope as w.v0_2
        val composer = composerArg as o0.o_2
        val changed = changedArg as Int
        // Applies the same dirty rule as journalKpiRow, written as one expression, with the
        // padding as the value checked by composer.g.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.g(padding)) 4 else 2) else changed
        if ((dirty and 0x13) == 18 && composer.C()) {
            composer.P()
        } else {
            val listModifier = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.c_2.c, padding)
            val edge = 20f
            // All four values are 20f, so the content padding is the same on every side.
            val contentPadding = w.v0_2(edge, edge, edge, edge)
            val arrangement = w.i.g(12f)
            // AssistantListContent is rebuilt when the state or any of the three callbacks reports
            // a change; the trailing 6 is fixed. Its argument order differs from slot order:
            // fourthArg comes before secondArg and thirdArg.
            val invalid = composer.i(uiState) or composer.g(onFirst) or composer.g(onSecond) or composer.g(onThird)
            var content = composer.L()
            if (invalid || content === o0.k_2.a) {
                content = AssistantListContent(uiState, onFirst, onSecond, onThird, 6)
                composer.e0(content)
            }
            // The list modifier is the padding from scope applied to
            // androidx.compose.foundation.layout.c_2.c, so the padding from the caller's scope
            // reaches the list.
            he_2.a(24960, 234, null, listModifier, content as (Any?) -> Unit, composer, null, arrangement, contentPadding, null, false)
        }
    }

    /**
     * Index 18. The scope is the w.v0_2 padding; firstArg is the CommitmentsUiState and the other
     * three slots are two-argument callbacks. The list is drawn only after loading has ended and a
     * currency is present.
     */
    private fun commitmentsList(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val uiState = firstArg as CommitmentsUiState
        val onFirst = secondArg as (Any?, Any?) -> Unit
        val onSecond = thirdArg as (Any?, Any?) -> Unit
        val onThird = fourthArg as (Any?, Any?) -> Unit
        val padding = scope as w.v0_2
        val composer = composerArg as o0.o_2
        val changed = changedArg as Int
        val dirty = if ((changed and 6) == 0) changed or (if (composer.g(padding)) 4 else 2) else changed
        if ((dirty and 0x13) == 18 && composer.C()) {
            composer.P()
        } else {
            val currency = uiState.currency
            // Both conditions are needed: a loaded state with a null currency still takes the
            // indicator branch. This way CommitmentsListContent always receives a non-null
            // currency.
            if (!uiState.isLoading && currency != null) {
                // This branch opens and closes its group right away, so the list that follows sits
                // outside the group keyed 1426630994.
                composer.U(1426630994)
                composer.q(false)
                val listModifier = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.c_2.c, padding)
                val horizontal = 16f
                val vertical = 8f
                // The values are 16f and 8f, passed in horizontal, vertical, horizontal, vertical
                // order.
                val contentPadding = w.v0_2(horizontal, vertical, horizontal, vertical)
                val arrangement = w.i.g(10f)
                // Five inputs are checked: the state with composer.i and the currency and three
                // callbacks with composer.g. A change in any one rebuilds the list content.
                val invalid = composer.i(uiState) or composer.g(currency) or composer.g(onFirst) or composer.g(onSecond) or
                    composer.g(onThird)
                var content = composer.L()
                if (invalid || content === o0.k_2.a) {
                    content = CommitmentsListContent(uiState, currency, onFirst, onSecond, onThird, 4)
                    composer.e0(content)
                }
                he_2.a(24960, 234, null, listModifier, content as (Any?) -> Unit, composer, null, arrangement, contentPadding, null, false)
            } else {
                // Loading: a centered progress indicator.
                composer.U(1432962093)
                val boxModifier = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.c_2.c, padding)
                // The box uses a1.b_2.e and false. Its only child is the x5_2.b call below, given
                // placeholder arguments and 31.
                val boxPolicy = w.o_2.e(a1.b_2.e, false)
                val boxHash = composer.P
                val boxLocals = composer.n()
                val boxMaterialized = a1.a_2.c(boxModifier, composer)
                val nodeFactory = z1.j_2.b
                composer.Y()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.h0()
                }
                o0.d_2.T(z1.j_2.f, boxPolicy, composer)
                o0.d_2.T(z1.j_2.e, boxLocals, composer)
                val setCompositeHash = z1.j_2.g
                if (composer.O || composer.L() != boxHash) {
                    oc.c_2.s(boxHash, composer, boxHash, setCompositeHash)
                }
                o0.d_2.T(z1.j_2.d, boxMaterialized, composer)
                x5_2.b(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                composer.q(true)
                composer.q(false)
            }
        }
    }

    /**
     * Index 19. firstArg is the CreditTrackingUiState, secondArg and fourthArg one-argument
     * callbacks and thirdArg a Currency?. No callback is wrapped, so composer.L() is never read
     * here.
     */
    private fun creditOverviewItem(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val uiState = firstArg as CreditTrackingUiState
        val currency = thirdArg as Currency?
        val onFirst = fourthArg as (Any?) -> Unit
        val onSecond = secondArg as (Any?) -> Unit
        val composer = composerArg as o0.o_2
        val changed = changedArg as Int
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            // The editing flag is the inverse of uiState.readOnly, and fourthArg is passed before
            // secondArg.
            CreditTrackingComposables.OverviewSection(uiState.overview, currency, !uiState.readOnly, onFirst, onSecond, composer, 0)
        }
    }

    /**
     * Index 20. firstArg is the ProFeature, secondArg the ProOffer, thirdArg the no-argument
     * subscribe callback and fourthArg the plan-change callback. The sheet shows title, subtitle,
     * benefits, plan selector and button, in that order.
     */
    private fun proOfferSheet(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val feature = firstArg as ProFeature
        val offer = secondArg as ProOffer
        val onPlanChange = fourthArg as (Any?) -> Unit
        val onSubscribe = thirdArg as () -> Unit
        val composer = composerArg as o0.o_2
        val changed = changedArg as Int
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            val modifierCompanion = a1.o_2.a
            val sheetModifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.layout.a_2.j(
                    jb.c(androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f), jb.b(composer)), 20f, 0.0f, 2
                ), 0.0f, 0.0f, 0.0f, 28f, 7
            )
            val columnPolicy = w.q_2.a(w.i.g(10f), a1.b_2.D, composer, 6)
            val columnHash = composer.P
            val columnLocals = composer.n()
            val columnMaterialized = a1.a_2.c(sheetModifier, composer)
            val nodeFactory = z1.j_2.b
            composer.Y()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.h0()
            }
            o0.d_2.T(z1.j_2.f, columnPolicy, composer)
            o0.d_2.T(z1.j_2.e, columnLocals, composer)
            val setCompositeHash = z1.j_2.g
            if (composer.O || composer.L() != columnHash) {
                oc.c_2.s(columnHash, composer, columnHash, setCompositeHash)
            }
            o0.d_2.T(z1.j_2.d, columnMaterialized, composer)
            // The feature chooses the title and subtitle resources, and offer.plan.price is the
            // only format argument for both.
            val title = a8_2.b(SharedUiComponents.titleRes(feature), arrayOf(offer.plan.price), composer)
            val typography = c9_2.a
            val titleStyle = (composer.l(typography) as b9_2).g
            val bold = n2.k_2.f
            w8_2.b(title, null, AppColors.primary, 0L, bold, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 196992, 0, 65498)
            val subtitle = a8_2.b(SharedUiComponents.subtitleRes(feature), arrayOf(offer.plan.price), composer)
            val subtitleStyle = (composer.l(typography) as b9_2).k
            w8_2.b(subtitle, null, AppColors.body, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, subtitleStyle, composer, 384, 0, 65530)
            composer.U(621463267)
            // Four fixed benefit strings, always in this order and independent of feature and
            // offer, are each drawn as their own line.
            for (benefit in da_2.h(arrayOf(R.string.pro_benefit_daf, R.string.pro_benefit_ristournes, R.string.pro_benefit_ai, R.string.pro_benefit_report))) {
                // Each id is read back as Number and converted with toInt() before lookup, and a
                // fixed marker plus two spaces is put in front of the text.
                val line = "\u2022  " + a8_2.a((benefit as Number).toInt(), composer)
                val lineStyle = (composer.l(c9_2.a) as b9_2).l
                w8_2.b(line, null, AppColors.body, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, lineStyle, composer, 384, 0, 65530)
            }
            composer.q(false)
            // ChainedAction captures both onPlanChange and onSubscribe, and both are checked
            // before reuse. onSubscribe is also passed on its own to the full-width t3.n button
            // below.
            val invalid = composer.g(onPlanChange) or composer.g(onSubscribe)
            var onPlanSelected = composer.L()
            if (invalid || onPlanSelected === o0.k_2.a) {
                onPlanSelected = ChainedAction(onPlanChange, onSubscribe, 1)
                composer.e0(onPlanSelected)
            }
            SharedUiComponents.PlanSelector(offer, onPlanSelected as (Any?) -> Unit, composer, 0)
            t3.n(
                onSubscribe, androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f), false, null, null, null,
                SharedUiComponents.subscribeButtonContent, composer, 805306416, 508
            )
            composer.q(true)
        }
    }

    /**
     * Index 21. firstArg is the CreditSchedule, secondArg the CreditWizardUiState, thirdArg the
     * add-obligation callback and fourthArg the mark-past callback. At most two options are drawn
     * in one column.
     */
    private fun creditWizardOptions(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val schedule = firstArg as CreditSchedule
        val uiState = secondArg as CreditWizardUiState
        val onMarkPastChange = fourthArg as (Any?) -> Unit
        val onAddObligationChange = thirdArg as (Any?) -> Unit
        val composer = composerArg as o0.o_2
        val changed = changedArg as Int
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            val horizontal = 16f
            val vertical = 8f
            val modifierCompanion = a1.o_2.a
            // The card uses 16f horizontal and 8f vertical, with no width fraction, unlike the
            // full-width sheets.
            val cardModifier = androidx.compose.foundation.layout.a_2.i(modifierCompanion, horizontal, vertical)
            val columnPolicy = w.q_2.a(w.i.c, a1.b_2.D, composer, 0)
            val columnHash = composer.P
            val columnLocals = composer.n()
            val columnMaterialized = a1.a_2.c(cardModifier, composer)
            val nodeFactory = z1.j_2.b
            composer.Y()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.h0()
            }
            o0.d_2.T(z1.j_2.f, columnPolicy, composer)
            o0.d_2.T(z1.j_2.e, columnLocals, composer)
            val setCompositeHash = z1.j_2.g
            if (composer.O || composer.L() != columnHash) {
                oc.c_2.s(columnHash, composer, columnHash, setCompositeHash)
            }
            o0.d_2.T(z1.j_2.d, columnMaterialized, composer)
            if (schedule.pastInstallments > 0) {
                composer.U(2041333954)
                CreditWizardComposables.CheckboxRow(
                    a8_2.b(R.string.credit_wizard_mark_past, arrayOf(schedule.pastInstallments), composer), uiState.markPastChecked,
                    onMarkPastChange, composer, 0
                )
            } else {
                composer.U(2017430257)
            }
            composer.q(false)
            // IN_FINE repayment shows a guide text in place of the add-obligation checkbox. Every
            // other RepaymentType shows the checkbox bound to addObligationChecked.
            if (uiState.repaymentType() == RepaymentType.IN_FINE) {
                composer.U(2041560037)
                val guide = a8_2.a(R.string.credit_guide_in_fine_obligations, composer)
                val guideStyle = (composer.l(c9_2.a) as b9_2).l
                val bodyColor = AppColors.body
                w8_2.b(
                    guide, androidx.compose.foundation.layout.a_2.j(modifierCompanion, 0.0f, 6f, 1), bodyColor, 0L, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, guideStyle, composer, 432, 0, 65528
                )
                composer.q(false)
            } else {
                composer.U(2041841579)
                CreditWizardComposables.CheckboxRow(
                    a8_2.a(R.string.credit_wizard_add_obligation, composer), uiState.addObligationChecked, onAddObligationChange, composer, 0
                )
                composer.q(false)
            }
            composer.q(true)
        }
    }

    /**
     * Runs the body chosen by index on the three values passed in. Each body casts composerArg to
     * o0.o_2 and changedArg to Int, while the scope is used only by indices 5, 14, 17, 18 and the
     * final branch.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?) {
        // Read once and shared by the inline branches below; the private methods read their own
        // copies.
        val modifierCompanion = a1.o_2.a
        val empty = o0.k_2.a
        when (index) {
            // Index 0. firstArg is the SimulatorForm, secondArg an InvestmentSimulation?, thirdArg
            // a Currency? and fourthArg the form-change callback. The body draws an optional
            // banner, two rows of fields, then a hint or the result.
            0 -> {
                val form = firstArg as SimulatorForm
                val simulation = secondArg as InvestmentSimulation?
                val currency = thirdArg as Currency?
                val onFormChange = fourthArg as (Any?) -> Unit
                val composer = composerArg as o0.o_2
                val changed = changedArg as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val columnModifier = androidx.compose.foundation.layout.a_2.h(
                        androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f), 14f
                    )
                    val spacing = 8f
                    val columnPolicy = w.q_2.a(w.i.g(spacing), a1.b_2.D, composer, 6)
                    val columnHash = composer.P
                    val columnLocals = composer.n()
                    val columnMaterialized = a1.a_2.c(columnModifier, composer)
                    val nodeFactory = z1.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    val setMeasurePolicy = z1.j_2.f
                    o0.d_2.T(setMeasurePolicy, columnPolicy, composer)
                    val setLocals = z1.j_2.e
                    o0.d_2.T(setLocals, columnLocals, composer)
                    val setCompositeHash = z1.j_2.g
                    if (composer.O || composer.L() != columnHash) {
                        oc.c_2.s(columnHash, composer, columnHash, setCompositeHash)
                    }
                    val setModifier = z1.j_2.d
                    o0.d_2.T(setModifier, columnMaterialized, composer)
                    // A missing message still opens and closes a group with its own key, -86427446
                    // against -86427445, so both paths emit exactly one group.
                    val message = form.message
                    if (message == null) {
                        composer.U(-86427446)
                        composer.q(false)
                    } else {
                        composer.U(-86427445)
                        SharedUiComponents.InfoBanner(message, AppColors.primary, null, composer, 48, 4)
                        composer.q(false)
                    }
                    val rowArrangement = w.i.g(spacing)
                    val rowAlignment = a1.b_2.A
                    val firstRowPolicy = w.z0_2.b(rowArrangement, rowAlignment, composer, 6)
                    val firstRowHash = composer.P
                    val firstRowLocals = composer.n()
                    val firstRowMaterialized = a1.a_2.c(modifierCompanion, composer)
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(setMeasurePolicy, firstRowPolicy, composer)
                    o0.d_2.T(setLocals, firstRowLocals, composer)
                    if (composer.O || composer.L() != firstRowHash) {
                        oc.c_2.s(firstRowHash, composer, firstRowHash, setCompositeHash)
                    }
                    o0.d_2.T(setModifier, firstRowMaterialized, composer)
                    // The first row holds the two amount fields. They use AmountField with the
                    // currency, while the three fields of the second row use NumberField without
                    // one.
                    val initialLabel = a8_2.a(R.string.daf_sim_initial, composer)
                    val initialValue = form.initialAmount
                    val rowScope = w.c1_2.a
                    val initialModifier = rowScope.b(modifierCompanion, 1.0f, true)
                    // All five field callbacks are SimulatorFieldChange over the same onFormChange
                    // and form, differing only in the number: initial 0, monthly 1, rate 2, months
                    // 3, inflation 4. Each is checked on onFormChange and form.
                    val initialChanged = composer.g(onFormChange) or composer.g(form)
                    var onInitialChange = composer.L()
                    if (initialChanged || onInitialChange === empty) {
                        onInitialChange = SimulatorFieldChange(onFormChange, form, 0)
                        composer.e0(onInitialChange)
                    }
                    DafComposables.AmountField(initialLabel, initialValue, currency, initialModifier, onInitialChange as (Any?) -> Unit, composer, 0)
                    val monthlyLabel = a8_2.a(R.string.daf_sim_monthly, composer)
                    val monthlyValue = form.monthlyAmount
                    val monthlyModifier = rowScope.b(modifierCompanion, 1.0f, true)
                    val monthlyChanged = composer.g(onFormChange) or composer.g(form)
                    var onMonthlyChange = composer.L()
                    if (monthlyChanged || onMonthlyChange === empty) {
                        onMonthlyChange = SimulatorFieldChange(onFormChange, form, 1)
                        composer.e0(onMonthlyChange)
                    }
                    DafComposables.AmountField(monthlyLabel, monthlyValue, currency, monthlyModifier, onMonthlyChange as (Any?) -> Unit, composer, 0)
                    composer.q(true)
                    // The second row is built like the first, with the same spacing and alignment,
                    // but holds three fields: rate, months and inflation.
                    val secondRowPolicy = w.z0_2.b(w.i.g(spacing), rowAlignment, composer, 6)
                    val secondRowHash = composer.P
                    val secondRowLocals = composer.n()
                    val secondRowMaterialized = a1.a_2.c(modifierCompanion, composer)
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(setMeasurePolicy, secondRowPolicy, composer)
                    o0.d_2.T(setLocals, secondRowLocals, composer)
                    if (composer.O || composer.L() != secondRowHash) {
                        oc.c_2.s(secondRowHash, composer, secondRowHash, setCompositeHash)
                    }
                    o0.d_2.T(setModifier, secondRowMaterialized, composer)
                    val rateLabel = a8_2.a(R.string.daf_sim_rate, composer)
                    val rateValue = form.rate
                    val rateModifier = rowScope.b(modifierCompanion, 1.0f, true)
                    val rateChanged = composer.g(onFormChange) or composer.g(form)
                    var onRateChange = composer.L()
                    if (rateChanged || onRateChange === empty) {
                        onRateChange = SimulatorFieldChange(onFormChange, form, 2)
                        composer.e0(onRateChange)
                    }
                    DafComposables.NumberField(rateLabel, rateValue, rateModifier, onRateChange as (Any?) -> Unit, composer, 0)
                    val monthsLabel = a8_2.a(R.string.daf_sim_months, composer)
                    val monthsValue = form.months
                    val monthsModifier = rowScope.b(modifierCompanion, 1.0f, true)
                    val monthsChanged = composer.g(onFormChange) or composer.g(form)
                    var onMonthsChange = composer.L()
                    if (monthsChanged || onMonthsChange === empty) {
                        onMonthsChange = SimulatorFieldChange(onFormChange, form, 3)
                        composer.e0(onMonthsChange)
                    }
                    DafComposables.NumberField(monthsLabel, monthsValue, monthsModifier, onMonthsChange as (Any?) -> Unit, composer, 0)
                    val inflationLabel = a8_2.a(R.string.daf_sim_inflation, composer)
                    val inflationValue = form.inflation
                    val inflationModifier = rowScope.b(modifierCompanion, 1.0f, true)
                    val inflationChanged = composer.g(onFormChange) or composer.g(form)
                    var onInflationChange = composer.L()
                    if (inflationChanged || onInflationChange === empty) {
                        onInflationChange = SimulatorFieldChange(onFormChange, form, 4)
                        composer.e0(onInflationChange)
                    }
                    DafComposables.NumberField(inflationLabel, inflationValue, inflationModifier, onInflationChange as (Any?) -> Unit, composer, 0)
                    composer.q(true)
                    // A null simulation shows only the hint. Otherwise a result card, a detail
                    // line with the invested and final amounts, and
                    // DafComposables.SimulationResult are drawn, in that order.
                    if (simulation == null) {
                        composer.U(-85377723)
                        val hint = a8_2.a(R.string.daf_sim_hint, composer)
                        val hintStyle = (composer.l(c9_2.a) as b9_2).l
                        w8_2.b(hint, null, AppColors.muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, hintStyle, composer, 384, 0, 65530)
                        composer.q(false)
                    } else {
                        composer.U(-85235247)
                        // The card content is IndexedContent(3, simulation, currency) under key
                        // 516955782, so the card sees the same currency as the detail line.
                        SharedUiComponents.ResultCard(w0.f_2.b(516955782, IndexedContent(3, simulation, currency), composer), composer, 6)
                        val detail = a8_2.b(
                            R.string.daf_sim_detail,
                            arrayOf(Formatters.formatMoney(simulation.investedAmount, currency), Formatters.formatMoney(simulation.finalAmount, currency)),
                            composer
                        )
                        val detailStyle = (composer.l(c9_2.a) as b9_2).l
                        w8_2.b(detail, null, AppColors.muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, detailStyle, composer, 384, 0, 65530)
                        DafComposables.SimulationResult(simulation, composer, 0)
                        composer.q(false)
                    }
                    composer.q(true)
                }
            }

            1 -> {
                // Index 1. firstArg is the CushionStatus, secondArg a CushionUiState, thirdArg a
                // Currency? and fourthArg an o0.u0_2 for the info button. The body draws a header
                // row, a progress text and bar, and a source line.
                val cushion = firstArg as CushionStatus
                val currency = thirdArg as Currency?
                val uiState = secondArg as CushionUiState
                val infoState = fourthArg as o0.u0_2<*>
                val composer = composerArg as o0.o_2
                val changed = changedArg as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val columnModifier = androidx.compose.foundation.layout.a_2.h(
                        androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f), 16f
                    )
                    val spacing = 8f
                    val columnPolicy = w.q_2.a(w.i.g(spacing), a1.b_2.D, composer, 6)
                    val columnHash = composer.P
                    val columnLocals = composer.n()
                    val columnMaterialized = a1.a_2.c(columnModifier, composer)
                    val nodeFactory = z1.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    val setMeasurePolicy = z1.j_2.f
                    o0.d_2.T(setMeasurePolicy, columnPolicy, composer)
                    val setLocals = z1.j_2.e
                    o0.d_2.T(setLocals, columnLocals, composer)
                    val setCompositeHash = z1.j_2.g
                    if (composer.O || composer.L() != columnHash) {
                        oc.c_2.s(columnHash, composer, columnHash, setCompositeHash)
                    }
                    val setModifier = z1.j_2.d
                    o0.d_2.T(setModifier, columnMaterialized, composer)
                    val centerVertically = a1.b_2.B
                    val headerPolicy = w.z0_2.b(w.i.a, centerVertically, composer, 48)
                    val headerHash = composer.P
                    val headerLocals = composer.n()
                    val headerMaterialized = a1.a_2.c(modifierCompanion, composer)
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(setMeasurePolicy, headerPolicy, composer)
                    o0.d_2.T(setLocals, headerLocals, composer)
                    if (composer.O || composer.L() != headerHash) {
                        oc.c_2.s(headerHash, composer, headerHash, setCompositeHash)
                    }
                    o0.d_2.T(setModifier, headerMaterialized, composer)
                    val icon = g8.x7_2.a()
                    val primary = AppColors.primary
                    l0.j3_2.b(icon, null, null, primary, composer, 3120, 4)
                    val title = a8_2.a(R.string.daf_cushion_title, composer)
                    val typography = c9_2.a
                    val titleStyle = (composer.l(typography) as b9_2).i
                    val medium = n2.k_2.e
                    val bodyColor = AppColors.body
                    w8_2.b(
                        title,
                        androidx.compose.foundation.layout.a_2.l(w.c1_2.a.b(modifierCompanion, 1.0f, true), spacing, 0.0f, 0.0f, 0.0f, 14),
                        bodyColor, 0L, medium, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 196992, 0, 65496
                    )
                    val stateChanged = composer.g(infoState)
                    var onInfoClick = composer.L()
                    if (stateChanged || onInfoClick === empty) {
                        // StateAction is built with infoState and 5, and is rebuilt only when
                        // composer.g reports a change of infoState.
                        onInfoClick = StateAction(infoState, 5)
                        composer.e0(onInfoClick)
                    }
                    t3.n(onInfoClick as () -> Unit, null, false, null, null, null, DafComposables.infoButtonContent, composer, 805306368, 510)
                    composer.q(true)
                    val saved = cushion.saved
                    val reserved = cushion.reserved
                    val target = cushion.target
                    // The progress text always compares saved with target, whatever the reserved
                    // amount.
                    w8_2.b(
                        a8_2.b(R.string.daf_cushion_progress, arrayOf(Formatters.formatMoney(saved, currency), Formatters.formatMoney(target, currency)), composer),
                        null, 0L, 0L, medium, null, 0L, null, null, 0L, 0, false, 0, 0, (composer.l(typography) as b9_2).k, composer, 196608, 0, 65502
                    )
                    // ratio is saved over target as a Float: 3000 over 6000 gives 0.5. A target of
                    // 0 or below gives 0.0 instead of dividing.
                    val ratio = if (target > 0L) saved.toFloat() / target else 0.0f
                    // A positive reserved amount switches to the stacked bar and split text, and
                    // ratio is not used on that path.
                    if (reserved > 0L) {
                        composer.U(-1492153309)
                        val reservedAmount = cushion.reserved
                        // The segments are saved minus reserved and reserved, over max(target,
                        // saved). For example, saved 5000, reserved 1200 and target 4000 give 3800
                        // and 1200 over 5000.
                        CushionComposables.StackedProgressBar(saved - reservedAmount, reservedAmount, Math.max(target, saved), 0.0f, composer, 0, 8)
                        w8_2.b(
                            a8_2.b(
                                R.string.daf_cushion_split,
                                arrayOf(Formatters.formatMoney(saved - reserved, currency), Formatters.formatMoney(reserved, currency)),
                                composer
                            ),
                            null, bodyColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            (composer.l(typography) as b9_2).o, composer, 384, 0, 65530
                        )
                        // The next payout line appears only on the stacked path, and only when
                        // uiState.payouts.nextPayout() returns non-null.
                        val nextPayout = uiState.payouts.nextPayout()
                        if (nextPayout == null) {
                            composer.U(-1491366685)
                        } else {
                            composer.U(-1491366684)
                            val payoutText = a8_2.b(
                                R.string.daf_cushion_next_payout,
                                arrayOf(Formatters.formatMoney(nextPayout.amount, currency), Formatters.formatDate(nextPayout.date)),
                                composer
                            )
                            val payoutStyle = (composer.l(typography) as b9_2).o
                            w8_2.b(payoutText, null, AppColors.muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, payoutStyle, composer, 384, 0, 65530)
                        }
                        composer.q(false)
                        composer.q(false)
                    } else {
                        composer.U(-1490861260)
                        // The color switches to ChartColors.success once ratio reaches 1.0f, for
                        // example when saved equals target. A ratio above 1.0f is passed on as is.
                        SharedUiComponents.ProgressBar(ratio, if (ratio >= 1.0f) ChartColors.success else primary, null, spacing, composer, 3072, 4)
                        composer.q(false)
                    }
                    // The mapping goes by ordinal: 0, 1 and 2 each have a string, and any other
                    // ordinal throws NoWhenBranchMatchedException, so a new source value needs its
                    // own branch here.
                    val sourceRes = when (uiState.source.ordinal) {
                        0 -> R.string.daf_cushion_from_accounts
                        1 -> R.string.daf_cushion_from_declared
                        2 -> R.string.daf_cushion_estimated
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val sourceText = a8_2.a(sourceRes, composer)
                    val sourceStyle = (composer.l(typography) as b9_2).o
                    w8_2.b(sourceText, null, AppColors.muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, sourceStyle, composer, 384, 0, 65530)
                    composer.q(true)
                }
            }

            2 -> {
                // Index 2. firstArg is an optional reading text, secondArg the DreamProject,
                // thirdArg a Currency? and fourthArg a state whose value must be a
                // DreamProjectUiState.
                val reading = firstArg as String?
                val project = secondArg as DreamProject
                val currency = thirdArg as Currency?
                val uiState: o0.c2_2<*> = fourthArg as o0.u0_2<*>
                val composer = composerArg as o0.o_2
                val changed = changedArg as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val body: String
                    // Without a reading, the body is dream_project_reading_body formatted with the
                    // project's target amount; with one, the reading is shown as given.
                    if (reading == null) {
                        composer.U(-1608214399)
                        val fallback = a8_2.b(
                            R.string.dream_project_reading_body, arrayOf(Formatters.formatMoney(project.targetAmount, currency)), composer
                        )
                        composer.q(false)
                        body = fallback
                    } else {
                        composer.U(-1608214740)
                        composer.q(false)
                        body = reading
                    }
                    val typography = c9_2.a
                    w8_2.b(
                        body, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, (composer.l(typography) as b9_2).k,
                        composer, 0, 0, 65534
                    )
                    // The loading line shows only when there is no reading and isLoading is true.
                    // Because && stops at the first false, uiState.value is not cast at all when a
                    // reading exists.
                    if (reading == null && (uiState.value as DreamProjectUiState).isLoading) {
                        composer.U(1685198738)
                        val loading = a8_2.a(R.string.dream_project_reading_loading, composer)
                        val loadingStyle = (composer.l(typography) as b9_2).l
                        w8_2.b(loading, null, AccentColors.loading, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, loadingStyle, composer, 384, 0, 65530)
                    } else {
                        composer.U(1677415785)
                    }
                    composer.q(false)
                }
            }

            3 -> {
                // Index 3. firstArg is the month label, passed unchanged into the budgets_of_month
                // title even when null; secondArg is a List of EnvelopeProgressUi, thirdArg a
                // Currency? and fourthArg the per-envelope click callback.
                val monthLabel = firstArg as String?
                val envelopes = secondArg as List<*>
                val onEnvelopeClick = fourthArg as (Any?) -> Unit
                val currency = thirdArg as Currency?
                val composer = composerArg as o0.o_2
                val changed = changedArg as Int
                val start = a1.b_2.D
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val cardModifier = androidx.compose.foundation.layout.a_2.h(modifierCompanion, 16f)
                    val columnPolicy = w.q_2.a(w.i.g(10f), start, composer, 6)
                    val columnHash = composer.P
                    val columnLocals = composer.n()
                    val columnMaterialized = a1.a_2.c(cardModifier, composer)
                    val nodeFactory = z1.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(z1.j_2.f, columnPolicy, composer)
                    o0.d_2.T(z1.j_2.e, columnLocals, composer)
                    val setColumnHash = z1.j_2.g
                    if (composer.O || composer.L() != columnHash) {
                        oc.c_2.s(columnHash, composer, columnHash, setColumnHash)
                    }
                    o0.d_2.T(z1.j_2.d, columnMaterialized, composer)
                    val title = a8_2.b(R.string.budgets_of_month, arrayOf(monthLabel), composer)
                    val typography = c9_2.a
                    val titleStyle = (composer.l(typography) as b9_2).h
                    val headingColor = AppColors.heading
                    w8_2.b(title, null, headingColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 384, 0, 65530)
                    val hint = a8_2.a(R.string.budgets_tap_hint, composer)
                    val hintStyle = (composer.l(typography) as b9_2).l
                    w8_2.b(hint, null, AppColors.muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, hintStyle, composer, 384, 0, 65530)
                    composer.U(391351382)
                    for (item in envelopes) {
                        val envelope = item as EnvelopeProgressUi
                        val ratio = envelope.ratio
                        val budget = envelope.budget
                        val spent = envelope.spent
                        // percent alone picks the color band: exactly 100.0 falls in the middle
                        // band, exactly 80.0 also, and 79.9 gets AppColors.normal.
                        val percent = envelope.percent
                        // progress is ratio passed to d8.jb.c with 0.0f and 1.0f. The overspent
                        // test below reads envelope.ratio directly, not this value.
                        val progress = d8.jb.c(ratio, 0.0f, 1.0f)
                        // Red above 100 %, orange from 80 %.
                        val progressColor = if (percent > 100.0) {
                            h1.m0_2.d(4291176488L)
                        } else if (percent >= 80.0) {
                            h1.m0_2.d(4293284096L)
                        } else {
                            AppColors.normal
                        }
                        // overspent never goes below 0: spent 1200 against budget 1000 gives 200,
                        // while spent 800 gives a difference of -200 and so 0.
                        val difference = spent - budget
                        val overspent = if (difference < 0L) 0L else difference
                        val lineModifier = androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f)
                        val clickChanged = composer.g(onEnvelopeClick) or composer.i(envelope)
                        var onClick = composer.L()
                        if (clickChanged || onClick === empty) {
                            // IndexedAction(10, ...) binds the callback to this envelope. It is
                            // checked per envelope, so each line calls back with its own envelope.
                            onClick = IndexedAction(10, onEnvelopeClick, envelope)
                            composer.e0(onClick)
                        }
                        // The click is added around the whole line column, so the header, bar and
                        // amounts all share one clickable area.
                        val clickable = androidx.compose.foundation.a_2.f(lineModifier, false, null, null, onClick as () -> Unit, 7)
                        val itemSpacing = 4f
                        val paddedLine = androidx.compose.foundation.layout.a_2.j(clickable, 0.0f, itemSpacing, 1)
                        val linePolicy = w.q_2.a(w.i.g(itemSpacing), start, composer, 6)
                        val lineHash = composer.P
                        val lineLocals = composer.n()
                        val lineMaterialized = a1.a_2.c(paddedLine, composer)
                        val lineNodeFactory = z1.j_2.b
                        composer.Y()
                        if (composer.O) {
                            composer.m(lineNodeFactory)
                        } else {
                            composer.h0()
                        }
                        val setMeasurePolicy = z1.j_2.f
                        o0.d_2.T(setMeasurePolicy, linePolicy, composer)
                        val setLocals = z1.j_2.e
                        o0.d_2.T(setLocals, lineLocals, composer)
                        val setCompositeHash = z1.j_2.g
                        if (composer.O || composer.L() != lineHash) {
                            oc.c_2.s(lineHash, composer, lineHash, setCompositeHash)
                        }
                        val setModifier = z1.j_2.d
                        o0.d_2.T(setModifier, lineMaterialized, composer)
                        val headerModifier = androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f)
                        val spaceBetween = w.i.f
                        val centerVertically = a1.b_2.B
                        val headerPolicy = w.z0_2.b(spaceBetween, centerVertically, composer, 54)
                        val headerHash = composer.P
                        val headerLocals = composer.n()
                        val headerMaterialized = a1.a_2.c(headerModifier, composer)
                        composer.Y()
                        if (composer.O) {
                            composer.m(lineNodeFactory)
                        } else {
                            composer.h0()
                        }
                        o0.d_2.T(setMeasurePolicy, headerPolicy, composer)
                        o0.d_2.T(setLocals, headerLocals, composer)
                        if (composer.O || composer.L() != headerHash) {
                            oc.c_2.s(headerHash, composer, headerHash, setCompositeHash)
                        }
                        o0.d_2.T(setModifier, headerMaterialized, composer)
                        val label = envelope.label
                        val semiBold = n2.k_2.d
                        val labelModifier = w.c1_2.a.b(modifierCompanion, 1.0f, true)
                        w8_2.b(label, labelModifier, 0L, 0L, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 196608, 0, 131036)
                        val chevron = g8.z_2.a()
                        val mutedColor = AppColors.muted
                        l0.j3_2.b(chevron, null, null, mutedColor, composer, 3120, 4)
                        composer.q(true)
                        // The provider is rebuilt only when composer.d reports a change of the
                        // Float progress value, and it returns the value it captured.
                        val progressChanged = composer.d(progress)
                        var progressProvider = composer.L()
                        if (progressChanged || progressProvider === empty) {
                            progressProvider = { progress }
                            composer.e0(progressProvider)
                        }
                        val barModifier = androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f)
                        x5_2.c(progressProvider as () -> Float, barModifier, progressColor, 0L, 0, 0.0f, null, composer, 48, 120)
                        val amountsModifier = androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f)
                        val amountsPolicy = w.z0_2.b(spaceBetween, a1.b_2.A, composer, 6)
                        val amountsHash = composer.P
                        val amountsLocals = composer.n()
                        val amountsMaterialized = a1.a_2.c(amountsModifier, composer)
                        composer.Y()
                        if (composer.O) {
                            composer.m(lineNodeFactory)
                        } else {
                            composer.h0()
                        }
                        o0.d_2.T(setMeasurePolicy, amountsPolicy, composer)
                        o0.d_2.T(setLocals, amountsLocals, composer)
                        if (composer.O || composer.L() != amountsHash) {
                            oc.c_2.s(amountsHash, composer, amountsHash, setCompositeHash)
                        }
                        o0.d_2.T(setModifier, amountsMaterialized, composer)
                        // The progress text formats spent and budget with the same currency; the
                        // percent text beside it uses progressColor.
                        val progressText = a8_2.b(
                            R.string.budget_line_progress,
                            arrayOf(Formatters.formatMoney(spent, currency), Formatters.formatMoney(budget, currency)),
                            composer
                        )
                        val lineTypography = c9_2.a
                        val smallStyle = (composer.l(lineTypography) as b9_2).l
                        w8_2.b(progressText, null, mutedColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, smallStyle, composer, 384, 0, 65530)
                        w8_2.b(
                            a8_2.b(R.string.budget_line_pct, arrayOf(percent), composer), null, progressColor, 0L, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, (composer.l(lineTypography) as b9_2).n, composer, 0, 0, 65530
                        )
                        composer.q(true)
                        // Both conditions must hold. With spent 1200 and budget 1000, overspent is
                        // 200, and the line still appears only if envelope.ratio is above 1.0f.
                        if (envelope.ratio > 1.0f && overspent > 0L) {
                            composer.U(-833887936)
                            val overspentText = a8_2.b(R.string.budget_line_overspent, arrayOf(Formatters.formatMoney(overspent, currency)), composer)
                            val overspentStyle = (composer.l(lineTypography) as b9_2).l
                            w8_2.b(
                                overspentText, null, h1.m0_2.d(4291176488L), 0L, null, null, 0L, null, null, 0L, 0, false,
                                0, 0, overspentStyle, composer, 384, 0, 65530
                            )
                        } else {
                            composer.U(-875795255)
                        }
                        composer.q(false)
                        composer.q(true)
                    }
                    composer.q(false)
                    composer.q(true)
                }
            }

            4 -> obligationDetailSheet(scope, composerArg, changedArg)

            5 -> {
                // Index 5. firstArg is an o0.u0_2 holding a Boolean selection, secondArg a Long?
                // id, thirdArg a Currency? and fourthArg a pending o0.u0_2. The scope is cast to
                // a7_2.
                val selection = firstArg as o0.u0_2<*>
                val selectedId = secondArg as Long?
                val pendingState = fourthArg as o0.u0_2<*>
                val currency = thirdArg as Currency?
                val rowScope = scope as a7_2
                val composer = composerArg as o0.o_2
                val changed = changedArg as Int
                // Applies the same dirty rule as journalKpiRow, with the a7_2 scope as the value
                // checked by composer.g.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.g(rowScope)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    // Always exactly two segments, true first then false. Positions 0 and 1, with
                    // the total 2, go to j6_2.c.
                    da_2.h(arrayOf(true, false)).forEachIndexed { position, item ->
                        val option = item as Boolean
                        // A segment is selected when its option equals the Boolean in selection,
                        // so exactly one of the two is selected.
                        val selected = (selection.value as Boolean) == option
                        // Five inputs are checked per segment, the Boolean option through
                        // composer.h. SegmentChoiceAction captures all five together with 0.
                        val invalid = composer.g(selection) or composer.h(option) or composer.g(selectedId) or composer.g(pendingState) or
                            composer.g(currency)
                        var onClick = composer.L()
                        if (invalid || onClick === empty) {
                            onClick = SegmentChoiceAction(option, selectedId, selection, currency, pendingState, 0)
                            composer.e0(onClick)
                        }
                        // dirty and 0xe passes bits 1 to 3 on to o6_2.a, the bits set by the scope
                        // check above.
                        o6_2.a(
                            rowScope, selected, onClick as () -> Unit, j6_2.c(position, 2, composer), null, false, null, null, null,
                            w0.f_2.b(-1062538764, SegmentLabel(option, 1, 0.toByte()), composer), composer, dirty and 0xe
                        )
                    }
                }
            }

            6 -> holdingsHeaderItem(scope, composerArg, changedArg)

            7 -> settingsPreferencesItem(scope, composerArg, changedArg)

            8 -> textFieldSheet(scope, composerArg, changedArg)

            9 -> {
                // Index 9. firstArg and fourthArg are states, secondArg the SettingsCallbacks and
                // thirdArg the SettingsDataHandler. All four go into GroupContent with 15 under
                // the settings_group_data title, and no callback is read through composer.L().
                val dataState = firstArg as o0.u0_2<*>
                val callbacks = secondArg as SettingsCallbacks
                val dataHandler = thirdArg as SettingsDataHandler
                val uiState = fourthArg as o0.c2_2<*>
                val composer = composerArg as o0.o_2
                val changed = changedArg as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    SettingsComposables.SettingsGroup(
                        a8_2.a(R.string.settings_group_data, composer),
                        w0.f_2.b(-1221410796, GroupContent(dataState, callbacks, dataHandler, uiState, 15), composer), composer, 48
                    )
                }
            }

            10 -> amountChips(scope, composerArg, changedArg)

            11 -> evdaliaProjectionCard(scope, composerArg, changedArg)

            12 -> journalHeaderItem(scope, composerArg, changedArg)

            13 -> categorySharesCard(scope, composerArg, changedArg)

            14 -> journalKpiRow(scope, composerArg, changedArg)

            15 -> journalEntryItem(scope, composerArg, changedArg)

            16 -> categoryChips(scope, composerArg, changedArg)

            17 -> assistantList(scope, composerArg, changedArg)

            18 -> commitmentsList(scope, composerArg, changedArg)

            19 -> creditOverviewItem(scope, composerArg, changedArg)

            20 -> proOfferSheet(scope, composerArg, changedArg)

            21 -> creditWizardOptions(scope, composerArg, changedArg)

            else -> {
                // Any index outside 0 to 21. firstArg is the DafUiState, secondArg a no-argument
                // action and thirdArg and fourthArg one-argument callbacks; the scope is the
                // w.v0_2 padding.
                val uiState = firstArg as DafUiState
                val onAction = secondArg as () -> Unit
                val onFirst = fourthArg as (Any?) -> Unit
                val onSecond = thirdArg as (Any?) -> Unit
                val padding = scope as w.v0_2
                val composer = composerArg as o0.o_2
                val changed = changedArg as Int
                val dirty = if ((changed and 6) == 0) changed or (if (composer.g(padding)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    val review = uiState.review
                    val currency = uiState.currency
                    // The list needs all three: loading finished, a review and a currency. If any
                    // one is missing, the indicator is shown.
                    if (!uiState.isLoading && review != null && currency != null) {
                        composer.U(-1977741941)
                        composer.q(false)
                        val listModifier = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.c_2.c, padding)
                        val horizontal = 16f
                        val vertical = 8f
                        val contentPadding = w.v0_2(horizontal, vertical, horizontal, vertical)
                        val arrangement = w.i.g(12f)
                        // Six inputs are checked: review and uiState with composer.i, the other
                        // four with composer.g. A change in any one rebuilds the list content.
                        val invalid = composer.i(review) or composer.g(onAction) or composer.g(currency) or composer.i(uiState) or
                            composer.g(onFirst) or composer.g(onSecond)
                        var content = composer.L()
                        if (invalid || content === empty) {
                            // The constructor order differs from slot order: fourthArg's callback
                            // comes before thirdArg's.
                            content = DafListContent(review, onAction, currency, uiState, onFirst, onSecond)
                            composer.e0(content)
                        }
                        he_2.a(24960, 234, null, listModifier, content as (Any?) -> Unit, composer, null, arrangement, contentPadding, null, false)
                    } else {
                        // Loading or incomplete data: a centered progress indicator.
                        composer.U(-1973072070)
                        val columnModifier = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.c_2.c, padding)
                        // Unlike the commitments indicator, which sits in a box, this one sits in
                        // a column using w.i.e, a1.b_2.E and 54.
                        val columnPolicy = w.q_2.a(w.i.e, a1.b_2.E, composer, 54)
                        val columnHash = composer.P
                        val columnLocals = composer.n()
                        val columnMaterialized = a1.a_2.c(columnModifier, composer)
                        val nodeFactory = z1.j_2.b
                        composer.Y()
                        if (composer.O) {
                            composer.m(nodeFactory)
                        } else {
                            composer.h0()
                        }
                        o0.d_2.T(z1.j_2.f, columnPolicy, composer)
                        o0.d_2.T(z1.j_2.e, columnLocals, composer)
                        val setCompositeHash = z1.j_2.g
                        if (composer.O || composer.L() != columnHash) {
                            oc.c_2.s(columnHash, composer, columnHash, setCompositeHash)
                        }
                        o0.d_2.T(z1.j_2.d, columnMaterialized, composer)
                        x5_2.b(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                        composer.q(true)
                        composer.q(false)
                    }
                }
            }
        }
    }
}
