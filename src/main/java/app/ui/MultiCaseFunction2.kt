/*
 * Turns one stored set of three captured values into a two-argument callback whose body is picked
 * by caseId from nineteen cases. Most cases cast the captures to concrete types and hand them to a
 * screen, row or field composable. Case 1 is the only one that reads the two invoke arguments, and
 * it decides whether an imported file is imported now or held back. The secondary constructors
 * each store their values in the arg1/arg2/arg3 slots in a fixed order. Each case depends on that
 * order for its casts. The callback always returns Unit.
 */
package app.ui

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.admin.actions.TransactionComposables
import app.admin.actions.TransactionsUiState
import app.admin.actions.TransactionsViewModel
import app.charges.ChargeDraft
import app.charges.ChargeStep
import app.charges.ChargesButtonContent
import app.commitment.CommitmentsScreen
import app.commitment.CreditsViewModel
import app.finance.BorrowingContext
import app.finance.Country
import app.finance.Currency2
import app.finance.ImportKind
import app.finance.JournalEntry
import app.finance.LoanSimulation
import app.finance.ProjectionMember
import app.finance.EvdaliaScannedReceipt
import app.ui.credits.CreditTrackingViewModel
import app.credit.CreditWizardScreensKt
import app.credit.CreditWizardUiState
import app.credit.LoanViewModel
import app.norrodor.NorroDorKt
import app.budget4.BudgetScreenKt
import app.budget4.BudgetViewModel
import app.charges.ChargesWizardUiState
import app.charges.PreferenceSetter
import app.ui.credits.CreditScreensKt
import app.finance.AdminGroupView
import app.finance.AdminMember
import admin.MemberRow
import l0.q1_2
import l0.t3

/**
 * Several composable lambda bodies merged into one class; [caseId] selects the body and
 * [arg1], [arg2], [arg3] hold its captured values.
 */
class MultiCaseFunction2(val arg1: Any?, val arg2: Any?, val arg3: Any?, val caseId: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The flags value is ignored, and the captures pass straight through in their named order.
     */
    constructor(flags: Int, caseId: Int, arg1: Any?, arg2: Any?, arg3: Any?) : this(arg1, arg2, arg3, caseId)

    /**
     * The parameters arrive as arg1, arg3, arg2 but are stored in their named slots, so a caller
     * passes the third capture second; neither flags nor swapped is used.
     */
    constructor(flags: Int, caseId: Int, arg1: Any?, arg3: Any?, arg2: Any?, swapped: Boolean) : this(arg1, arg2, arg3, caseId)

    /**
     * Builds case 3. The member list becomes arg1, the currency arg2 and the group view arg3,
     * which is the slot layout the casts in cases 3 and 4 expect.
     */
    constructor(members: ArrayList<*>, groupView: AdminGroupView, currency: Currency2) : this(members, currency, groupView, 3)

    /**
     * A capture whose type does not match the chosen case's casts throws ClassCastException when
     * invoked, not when the object is built.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (caseId) {
            0 -> showScanReceipt(arg1 as EvdaliaScannedReceipt, arg2 as Currency2, arg3 as (EvdaliaScannedReceipt) -> Unit)
            1 -> {
                val kind = first as ImportKind
                val uri = second as Uri
                val pendingRosterUri = arg3 as MutableState<String?>
                // A ROSTER import is held back while the UI state has a selection, and only its
                // URI string is kept in the pending state. Any other kind, or ROSTER with nothing
                // selected, is imported at once through the view model.
                if (kind == ImportKind.ROSTER && (arg2 as State<EvdaliaUiState>).value.selected != null) {
                    pendingRosterUri.value = uri.toString()
                } else {
                    (arg1 as ContributionViewModel).importFile(kind, uri)
                }
            }
            2 -> ErrorContent(arg1 as String, arg2 as () -> Unit, arg3 as () -> Unit)
            // Each element becomes a MemberRow, and t3.h is called with a fixed color after every
            // row except the last. For three members, indexes 0 and 1 get the call and index 2
            // (lastIndex) does not, while an empty list draws nothing.
            3 -> { val c = arg1 as ArrayList<*>; val o = arg3 as AdminGroupView; val s = arg2 as Currency2; c.forEachIndexed { i, it -> MemberRow(it as AdminMember, o, s); if (i < c.lastIndex) t3.h(color = Color(440085026)) } }
            4 -> MemberRow(arg1 as AdminMember, arg3 as AdminGroupView, arg2 as Currency2)
            // The callee takes the arg3 callback before the arg2 callback, so the stored order and
            // the call order differ.
            5 -> TransactionComposables.TransactionsList(arg1 as TransactionsUiState, arg3 as (Long) -> Unit, arg2 as (Long) -> Unit)
            6 -> TransactionComposables.TransactionRow(arg1 as JournalEntry, arg2 as Currency2, arg3 as () -> Unit)
            // Wraps a case-2 MultiActionLambda over the view model, the entry and the state, then
            // passes it along with a fixed content lambda.
            7 -> t3.n(MultiActionLambda(2, arg1 as TransactionsViewModel, arg2 as JournalEntry, arg3 as MutableState<*>), content = TransactionComposables.amountRowLambda)
            8 -> TransactionComposables.TransactionsScreen(arg1 as () -> Unit, arg3 as (Long) -> Unit, arg2 as TransactionsViewModel)
            9 -> BudgetScreenKt.BudgetScreen(arg1 as () -> Unit, arg2 as () -> Unit, arg3 as BudgetViewModel)
            10 -> AmountField(
                (arg1 as ChargeDraft).amountText, (arg2 as Currency2).minorUnits,
                PreferenceSetter(arg3 as Function2<*, *, *>, arg1, 3)
            )
            11 -> Box(modifier = Modifier.fillMaxWidth(1f).padding(16.dp)) {
                val s = arg1 as ChargesWizardUiState
                // Every step except SUMMARY runs arg3, and SUMMARY runs arg2; the button is
                // enabled only when canAdvance() is true.
                t3.b(
                    if (s.step != ChargeStep.SUMMARY) arg3 as () -> Unit else arg2 as () -> Unit,
                    Modifier.fillMaxWidth(1f), s.canAdvance(),
                    content = ChargesButtonContent(s, 1)
                )
            }
            12 -> CommitmentsScreen(arg1 as () -> Unit, arg2 as () -> Unit, arg3 as CreditsViewModel)
            // A null country gives empty flag text. The second line joins arg2 and arg3 with one
            // space, so "A" and "B" show as "A B".
            13 -> { Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 12.dp, vertical = 16.dp)) { Text(text = (arg1 as Country?)?.flagEmoji ?: "", style = LocalTypography.current.h); Text(text = "${arg2 as String} ${arg3 as String}", color = q1_2.a.current.a, style = LocalTypography.current.m) } }
            14 -> CreditWizardScreensKt.CreditWizardContent(arg1 as CreditWizardUiState, arg3 as (ProjectionMember) -> Unit, arg2 as (ProjectionMember) -> Unit)
            15 -> CreditWizardScreensKt.CreditWizardScreen(arg1 as () -> Unit, arg2 as () -> Unit, arg3 as LoanViewModel)
            16 -> NorroDorKt.LoanSimulationSection(arg1 as LoanSimulation, arg3 as BorrowingContext, arg2 as Currency2)
            17 -> CreditScreensKt.ProjectionMemberRow(arg1 as ProjectionMember, arg2 as Currency2, arg3 as () -> Unit)
            else -> CreditScreensKt.CreditTrackingScreen(arg1 as () -> Unit, arg2 as () -> Unit, arg3 as CreditTrackingViewModel)
        }
        // Whichever case ran, including the import routing, the result is Unit.
        return Unit
    }
}
