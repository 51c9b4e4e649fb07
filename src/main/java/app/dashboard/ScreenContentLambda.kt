/*
 * Draws the content of many composable slots through a single three-argument function, where
 * caseIndex picks the layout and first, second and third hold that layout's inputs. The layouts
 * are a ledger scope selector, yearly KPI tiles, category chips, a granularity selector, envelope
 * insights, dropdown options, navigation tabs, two settings groups, a projection card, entry and
 * quick-entry rows, a frequency dropdown, credit action and filter rows, and a credit schedule.
 * Each case casts the stored values to the types it needs and reads the composer from p2 and an
 * int of flags from p3. Every case except the final else branch masks those flags and calls only
 * composer.P() when the mask matches and composer.C() returns true. Layout nodes are opened with a
 * repeated Y/m-or-h0/T sequence and closed with composer.q(true). Click handlers are taken back
 * from composer.L() and rebuilt through composer.e0 only when their inputs are reported changed.
 */
@file:Suppress("UNCHECKED_CAST")

package app.dashboard

import app.dispatch.SortComparator
import app.dispatch.l2_2
import app.ui.compose.CardContent
import app.ui.compose.OptionClickAction
import app.ui.compose.OptionLabelContent
import app.ui.compose.SettingsContent
import app.ui.compose.TextContentLambda
import app.ui.compose.TrailingIconContent
import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.talrara.gestionfinancesperso.R
import app.core.a8_2
import app.core.x7_2
import app.entry.BudgetViewModel
import app.entry.CategoryClickAction
import app.entry.ColorTokens
import app.entry.EntryUiState
import app.entry.OptionSelectAction
import app.compose.f6_2
import app.compose.s6_2
import app.envelope.EnvelopeDetailUiState
import app.util.FormatUtilsKt
import app.util.ab_2
import app.util.dd_2
import app.budget.Granularity
import app.budget.ui.UiStateAction
import app.household.HouseholdSectionLambda
import l0.a7_2
import l0.b9_2
import l0.c9_2
import l0.j3_2
import l0.j5_2
import l0.j6_2
import l0.o6_2
import l0.q2_2
import l0.t3
import l0.w8_2
import l0.y4_2
import app.nav.ContentLambda
import app.nav.Tab
import app.finance.AnnualDashboard
import app.finance.CreditTracking
import app.finance.Currency2
import app.finance.EntryDetails
import app.finance.EnvelopeInsight
import app.finance.InstallmentProgress
import app.finance.JournalEntry
import app.finance.LedgerScope
import app.finance.OnTrack
import app.finance.OverBudget
import app.finance.PostOver
import app.finance.ProjectedOver
import app.finance.EvdaliaProjection
import app.finance.TopCategory
import app.finance.Unassigned
import app.settings.SettingsScreenKt
import app.settings.SettingsUiState
import o0.c2_2
import oc.ComposerHelpers
import app.ui.ContributionComposablesKt
import app.ui.ProjectionContent
import app.ui.StateSetter
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.admin.actions.QuickEntry
import app.admin.actions.TransactionComposables
import ub.ComposerStrings
import app.charges.NoOpValueChange
import app.commitment.CommitmentForm
import app.commitment.CommitmentsScreenKt
import w.q_2
import app.dashboard.ui.SharedUiComponents
import app.dashboard.ui.StatusColors
import app.credit.CreditScreensKt
import app.credit.CreditUiState
import app.credit.InstallmentClickAction
import app.ui.credits.CreditScreensKt as CreditItemScreens

/**
 * Lambda holder for the dashboard, budget, envelope, credit and settings screens.
 */
class ScreenContentLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val caseIndex: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Builds the holder for case 16. The two callbacks are stored crosswise: onStatusFilterChange
     * goes into second and onTypeFilterChange into third. Case 16 reads them back from exactly
     * those slots, so changing the order on only one side would give CreditFilterRow the wrong
     * callback for each filter.
     */
    constructor(
        state: CreditUiState,
        onTypeFilterChange: Function1<*, *>,
        onStatusFilterChange: Function1<*, *>,
    ) : this(state, onStatusFilterChange, onTypeFilterChange, 16)

    /**
     * Body for caseIndex 9. first must be a EvdaliaProjection, second a Currency2 and third the
     * details callback; p1 is not read. Wrong types fail with ClassCastException on the casts
     * below.
     */
    private fun projectionCard(p1: Any?, p2: Any?, p3: Any?) {
        val projection = first as EvdaliaProjection
        // net is read once and shown twice, in the headline and again as the last breakdown line,
        // so both places always show the same formatted amount.
        val net = projection.netAmount
        val currency = second as Currency2
        val onOpenDetails = third as () -> Unit
        val composer = p2 as o0.o_2
        val changed = p3 as Int
        // The card is skipped only when p3 has the bit worth 16 set and the bit worth 1 clear, and
        // composer.C() also returns true; then only composer.P() runs. For example 16 and 0x11 =
        // 16 can skip, while 17 (giving 17) or 0 (giving 0) always draws the whole card.
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            // Several of these values are reused further down. gap sets the outer column spacing,
            // the spacer under the header and the first inset of the breakdown box. padding is
            // passed again with the footer icon's modifier.
            val modifierCompanion = a1.o_2.a
            val fullWidth = androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f)
            val padding = 16f
            val padded = androidx.compose.foundation.layout.a_2.h(fullWidth, padding)
            val gap = 12f
            val columnArrangement = w.i.g(gap)
            val alignStart = a1.b_2.D
            val columnPolicy = q_2.a(columnArrangement, alignStart, composer, 6)
            val columnHash = composer.P
            val columnLocals = composer.n()
            val columnModifier = a1.a_2.c(padded, composer)
            val nodeFactory = z1.j_2.b
            // Every row and column in this card is opened with the same steps: composer.Y(), then
            // composer.m(nodeFactory) when composer.O is true or composer.h0() otherwise, then the
            // measure policy, locals, composite key hash and modifier through o0.d_2.T. Each of
            // these blocks is closed later by a composer.q(true). Here the nesting is outer
            // column, then header row, then text column.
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
            val setCompositeKeyHash = z1.j_2.g
            // The hash read from composer.P before the node was opened is written only when
            // composer.O is true or composer.L() returns a different value. Otherwise the stored
            // hash is left as it is.
            if (composer.O || composer.L() != columnHash) {
                ComposerHelpers.updateCompositeKeyHash(columnHash, composer, columnHash, setCompositeKeyHash)
            }
            val setModifier = z1.j_2.d
            o0.d_2.T(setModifier, columnModifier, composer)

            // Header row. The text column is given rowScope.b(modifierCompanion, 1.0f, true), and
            // the spacer and progress ring follow it inside the same row.
            val centerVertically = a1.b_2.B
            val rowArrangement = w.i.a
            val headerPolicy = w.z0_2.b(rowArrangement, centerVertically, composer, 48)
            val headerHash = composer.P
            val headerLocals = composer.n()
            val headerModifier = a1.a_2.c(modifierCompanion, composer)
            composer.Y()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.h0()
            }
            o0.d_2.T(setMeasurePolicy, headerPolicy, composer)
            o0.d_2.T(setLocals, headerLocals, composer)
            if (composer.O || composer.L() != headerHash) {
                ComposerHelpers.updateCompositeKeyHash(headerHash, composer, headerHash, setCompositeKeyHash)
            }
            o0.d_2.T(setModifier, headerModifier, composer)

            val rowScope = w.c1_2.a
            val textColumnWeight = rowScope.b(modifierCompanion, 1.0f, true)
            val textColumnPolicy = q_2.a(w.i.g(2f), alignStart, composer, 6)
            val textColumnHash = composer.P
            val textColumnLocals = composer.n()
            val textColumnModifier = a1.a_2.c(textColumnWeight, composer)
            composer.Y()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.h0()
            }
            o0.d_2.T(setMeasurePolicy, textColumnPolicy, composer)
            o0.d_2.T(setLocals, textColumnLocals, composer)
            if (composer.O || composer.L() != textColumnHash) {
                ComposerHelpers.updateCompositeKeyHash(textColumnHash, composer, textColumnHash, setCompositeKeyHash)
            }
            o0.d_2.T(setModifier, textColumnModifier, composer)

            // uppercase() without a locale is Kotlin's locale-invariant form, so the resource text
            // is uppercased the same way whatever the device language is.
            val title = a8_2.a(R.string.evdalia_proj_net_pot, composer).uppercase()
            val typography = c9_2.a
            val labelStyle = (composer.l(typography) as b9_2).o
            val muted = AppColors.textMuted
            w8_2.b(title, null, muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, labelStyle, composer, 384, 0, 65530)
            val completed = projection.completedTurns
            val total = projection.totalTurns
            val payoutDate = projection.payoutDate
            val daysUntilPayout = projection.daysUntilPayout
            val netText = FormatUtilsKt.formatMoney(net, currency)
            val headlineStyle = (composer.l(typography) as b9_2).f
            val bold = n2.k_2.f
            val primary = AppColors.primary
            w8_2.b(netText, null, primary, 0L, bold, null, 0L, null, null, 0L, 0, false, 0, 0, headlineStyle, composer, 196992, 0, 65498)
            val payoutText: String
            // The payout text depends on the sign of daysUntilPayout. At −3 it shows the past text
            // with only the date. At 0 it shows the today text. At 5 it shows the turn or term
            // text, chosen by payoutByTurn, with the date and 5 as arguments. The first and last
            // branches open composer.U with distinct keys and close it with q(false). The today
            // branch passes its key to ComposerStrings.groupedString.
            if (daysUntilPayout < 0L) {
                composer.U(-443265470)
                payoutText = a8_2.b(
                    R.string.evdalia_proj_payout_past,
                    arrayOf<Any?>(FormatUtilsKt.formatDate(payoutDate)),
                    composer,
                )
                composer.q(false)
            } else if (daysUntilPayout == 0L) {
                payoutText = ComposerStrings.groupedString(composer, -443260645, R.string.evdalia_proj_payout_today, composer, false)
            } else {
                composer.U(-443257567)
                payoutText = a8_2.b(
                    if (projection.payoutByTurn) R.string.evdalia_proj_payout_turn else R.string.evdalia_proj_payout_term,
                    arrayOf<Any?>(FormatUtilsKt.formatDate(payoutDate), daysUntilPayout),
                    composer,
                )
                composer.q(false)
            }
            val bodyStyle = (composer.l(typography) as b9_2).l
            val secondary = AppColors.textSecondary
            w8_2.b(payoutText, null, secondary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodyStyle, composer, 384, 0, 65530)
            // Closes the text column. The spacer and ring below still belong to the header row,
            // which the next composer.q(true) closes.
            composer.q(true)
            w.b_2.a(androidx.compose.foundation.layout.c_2.q(gap), composer)
            // The total <= 0 guard shows 0 instead of the Infinity or NaN that a double division
            // by zero would give. For example completed 3 and total 12 give 3 * 100.0 / 12 = 25.0,
            // with the label "3/12". Nothing limits completed to total, so 14 of 12 gives about
            // 116.7.
            val percent = if (total <= 0) 0.0 else completed * 100.0 / total
            val ringSize = 88f
            val ringStroke = 10f
            SharedUiComponents.ProgressRing(
                percent, null, ringSize, ringStroke, primary, "$completed/$total",
                a8_2.a(R.string.evdalia_proj_ring_caption, composer), composer, 28032, 2,
            )
            composer.q(true)

            // The goal row is built only when projection.goal is non-null. Both arms still open
            // and close a composer.U group, with keys one apart, so a group is present either way.
            val goal = projection.goal
            if (goal == null) {
                composer.U(-552839653)
                composer.q(false)
            } else {
                composer.U(-552839652)
                val goalPolicy = w.z0_2.b(w.i.g(6f), centerVertically, composer, 54)
                val goalHash = composer.P
                val goalLocals = composer.n()
                val goalModifier = a1.a_2.c(modifierCompanion, composer)
                composer.Y()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.h0()
                }
                o0.d_2.T(setMeasurePolicy, goalPolicy, composer)
                o0.d_2.T(setLocals, goalLocals, composer)
                if (composer.O || composer.L() != goalHash) {
                    ComposerHelpers.updateCompositeKeyHash(goalHash, composer, goalHash, setCompositeKeyHash)
                }
                o0.d_2.T(setModifier, goalModifier, composer)
                j3_2.b(f6_2.a(), null, androidx.compose.foundation.layout.c_2.m(modifierCompanion, 18f), primary, composer, 3504, 0)
                // The goal value goes as it is into the evdalia_proj_goal string. Unlike the
                // amounts below, it is not passed through formatMoney.
                val goalText = a8_2.b(R.string.evdalia_proj_goal, arrayOf<Any?>(goal), composer)
                val goalStyle = (composer.l(typography) as b9_2).m
                w8_2.b(goalText, null, secondary, 0L, n2.k_2.e, null, 0L, null, null, 0L, 0, false, 0, 0, goalStyle, composer, 196992, 0, 65498)
                composer.q(true)
                composer.q(false)
            }

            // The breakdown box is built from the full-width modifier, a color based on
            // AppColors.surfaceVariant and 14f, and is then given gap and 8f. Its column uses a
            // spacing of 4.
            val breakdownBox = androidx.compose.foundation.layout.a_2.i(
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f),
                    h1.w_2.b(0.75f, AppColors.surfaceVariant),
                    b0.e_2.b(14f),
                ),
                gap,
                8f,
            )
            val breakdownPolicy = q_2.a(w.i.g(4f), alignStart, composer, 6)
            val breakdownHash = composer.P
            val breakdownLocals = composer.n()
            val breakdownModifier = a1.a_2.c(breakdownBox, composer)
            composer.Y()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.h0()
            }
            o0.d_2.T(setMeasurePolicy, breakdownPolicy, composer)
            o0.d_2.T(setLocals, breakdownLocals, composer)
            if (composer.O || composer.L() != breakdownHash) {
                ComposerHelpers.updateCompositeKeyHash(breakdownHash, composer, breakdownHash, setCompositeKeyHash)
            }
            o0.d_2.T(setModifier, breakdownModifier, composer)
            // The gross line's arguments are filled in order: first the turn count total, then the
            // formatted contribution. For 12 turns the string gets 12 and the contribution text,
            // and the value on the line is the formatted grossAmount.
            val grossArgs = arrayOfNulls<Any?>(2)
            grossArgs[0] = total
            grossArgs[1] = FormatUtilsKt.formatMoney(projection.contribution, currency)
            ContributionComposablesKt.AmountLine(
                a8_2.b(R.string.evdalia_proj_gross, grossArgs, composer),
                FormatUtilsKt.formatMoney(projection.grossAmount, currency), 0L, false, composer, 0, 12,
            )
            // The minus sign (U+2212 and a space) is added as text in front of
            // formatMoney(feeAmount). The amount itself is not negated, and the line uses
            // AppColors.negative.
            ContributionComposablesKt.AmountLine(
                a8_2.a(R.string.evdalia_proj_fee_line, composer),
                "\u2212 " + FormatUtilsKt.formatMoney(projection.feeAmount, currency), AppColors.negative, false, composer,
                384, 8,
            )
            t3.h(null, 0.0f, h1.w_2.b(0.2f, primary), composer, 384, 3)
            // This net line repeats the headline amount in the primary color. It is the only one
            // of the three lines that passes true as the fourth argument.
            ContributionComposablesKt.AmountLine(
                a8_2.a(R.string.evdalia_proj_net_line, composer),
                FormatUtilsKt.formatMoney(net, currency), primary, true, composer, 3456, 0,
            )
            composer.q(true)

            // Footer row: an icon, the start-to-end date span given rowScope.b with weight-style
            // arguments plus 6f, and then the details button. The two composer.q(true) calls after
            // the button close this row and then the outer column opened at the start of the card.
            val footerPolicy = w.z0_2.b(rowArrangement, centerVertically, composer, 48)
            val footerHash = composer.P
            val footerLocals = composer.n()
            val footerModifier = a1.a_2.c(modifierCompanion, composer)
            composer.Y()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.h0()
            }
            o0.d_2.T(setMeasurePolicy, footerPolicy, composer)
            o0.d_2.T(setLocals, footerLocals, composer)
            if (composer.O || composer.L() != footerHash) {
                ComposerHelpers.updateCompositeKeyHash(footerHash, composer, footerHash, setCompositeKeyHash)
            }
            o0.d_2.T(setModifier, footerModifier, composer)
            j3_2.b(g8.n_2.a(), null, androidx.compose.foundation.layout.c_2.m(modifierCompanion, padding), muted, composer, 3504, 0)
            val spanText = a8_2.b(
                R.string.evdalia_proj_span,
                arrayOf<Any?>(FormatUtilsKt.formatDate(projection.startDate), FormatUtilsKt.formatDate(projection.endDate)),
                composer,
            )
            val spanStyle = (composer.l(typography) as b9_2).o
            w8_2.b(
                spanText,
                androidx.compose.foundation.layout.a_2.l(rowScope.b(modifierCompanion, 1.0f, true), 6f, 0.0f, 0.0f, 0.0f, 14),
                muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, spanStyle, composer, 384, 0, 65528,
            )
            // onOpenDetails is the third stored value passed straight in. Unlike the click
            // handlers in invoke, it is not stored or looked up through composer.L().
            t3.n(onOpenDetails, null, false, null, null, null, ProjectionContent.detailsButtonLabel, composer, 805306368, 510)
            composer.q(true)
            composer.q(true)
        }
    }

    /**
     * Body for caseIndex 15. first is the secondary callback, second the primary one and third the
     * CreditUiState; p1 is not read. Both button calls get the same rowScope.b(modifierCompanion,
     * 1.0f, true) modifier. In the third argument the primary call gets !state.items.isEmpty(),
     * while the secondary call gets a fixed false.
     */
    private fun creditActionsRow(p1: Any?, p2: Any?, p3: Any?) {
        val onSecondaryAction = first as () -> Unit
        val onPrimaryAction = second as () -> Unit
        val state = third as CreditUiState
        val composer = p2 as o0.o_2
        val changed = p3 as Int
        // Uses the same skip test as the projection card: the masked value must be 16 and
        // composer.C() must return true.
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            val rowPolicy = w.z0_2.b(w.i.g(8f), a1.b_2.A, composer, 6)
            val rowHash = composer.P
            val rowLocals = composer.n()
            val modifierCompanion = a1.o_2.a
            val rowModifier = a1.a_2.c(modifierCompanion, composer)
            val nodeFactory = z1.j_2.b
            composer.Y()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.h0()
            }
            o0.d_2.T(z1.j_2.f, rowPolicy, composer)
            o0.d_2.T(z1.j_2.e, rowLocals, composer)
            val setCompositeKeyHash = z1.j_2.g
            if (composer.O || composer.L() != rowHash) {
                ComposerHelpers.updateCompositeKeyHash(rowHash, composer, rowHash, setCompositeKeyHash)
            }
            o0.d_2.T(z1.j_2.d, rowModifier, composer)
            val rowScope = w.c1_2.a
            t3.k(
                onSecondaryAction, rowScope.b(modifierCompanion, 1.0f, true), false, null, null, null, null,
                CreditScreensKt.secondaryActionContent, composer, 805306368, 508,
            )
            t3.b(
                onPrimaryAction, rowScope.b(modifierCompanion, 1.0f, true), !state.items.isEmpty(), null, null, null, null,
                null, CreditScreensKt.primaryActionContent, composer, 805306368, 504,
            )
            composer.q(true)
        }
    }

    /**
     * Dispatches on caseIndex. Cases 0 to 16 are listed, and any other value, negatives included,
     * falls into the credit schedule branch. emptySlot is read once here and is the marker
     * compared with composer.L() before any handler is rebuilt.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val modifierCompanion = a1.o_2.a
        val emptySlot = o0.k_2.a
        when (caseIndex) {
            0 -> {
                val scopes = first as List<LedgerScope>
                val selectedScope = second as LedgerScope
                val onScopeChange = third as Function1<*, *>
                val rowScope = p1 as a7_2
                val composer = p2 as o0.o_2
                var changed = p3 as Int
                // Merges in the flag for the scope argument. When the bits worth 2 and 4 are both
                // clear, 4 is added if composer.g(rowScope) returns true and 2 if it does not. For
                // example 16 with g false becomes 18, and 18 and 0x13 = 18, so the row can be
                // skipped. Starting from 0 it becomes 2 or 4 and always draws.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.g(rowScope)) 4 else 2
                }
                if ((changed and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    // One option is drawn per scope. index and scopes.size go to j6_2.c, so each
                    // option's call gets its place in the list. Selection is by equality with
                    // selectedScope, so a selectedScope that is not in the list leaves every
                    // option unselected.
                    scopes.forEachIndexed { index, scope ->
                        val selected = selectedScope == scope
                        // A new ScopeSelectAction is built and stored with composer.e0 when
                        // composer.g(onScopeChange) or composer.e(scope.ordinal) returns true, or
                        // when the slot still holds emptySlot. Otherwise the stored one is reused.
                        // Kotlin's `or` does not short-circuit, so both checks always run.
                        val invalid = composer.g(onScopeChange) or composer.e(scope.ordinal)
                        var onClick = composer.L()
                        if (invalid || onClick === emptySlot) {
                            onClick = ScopeSelectAction(onScopeChange, scope, 0)
                            composer.e0(onClick)
                        }
                        // changed and 0xe passes on only the bits worth 2, 4 and 8 from this
                        // lambda's flags. The higher bits are not forwarded to o6_2.a.
                        o6_2.a(
                            rowScope, selected, onClick as () -> Unit, j6_2.c(index, scopes.size, composer), null, false,
                            null, null, null, w0.f_2.b(176505554, OptionLabelContent(scope, 9), composer), composer,
                            changed and 0xe,
                        )
                    }
                }
            }
            1 -> {
                // Yearly KPI tiles. A negative ytdBalanceMinor, even −1, colors the balance tile
                // with StatusColors.negative, while zero and above use AppColors.primary.
                val dashboard = first as AnnualDashboard
                val currency = second as Currency2
                val savingsRate = third as Double?
                val rowScope = p1 as w.b1_2
                val composer = p2 as o0.o_2
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.g(rowScope)) 4 else 2
                }
                if ((changed and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    val balanceLabel = a8_2.a(R.string.dashboard_balance_ytd, composer)
                    val balanceText = FormatUtilsKt.formatMoney(dashboard.ytdBalanceMinor, currency)
                    val balanceColor = if (dashboard.ytdBalanceMinor < 0L) StatusColors.negative else AppColors.primary
                    val scopeChanged = changed and 0xe
                    SharedUiComponents.KpiTile(rowScope, balanceLabel, balanceText, null, null, balanceColor, composer, scopeChanged, 12)
                    SharedUiComponents.KpiTile(
                        rowScope,
                        a8_2.a(R.string.home_kpi_savings_rate, composer),
                        if (savingsRate != null) String.format("%.0f %%", savingsRate) else "\u2014",
                        null,
                        a8_2.a(R.string.home_kpi_savings_hint, composer),
                        when {
                            // Color thresholds are tested in order: null gives muted, below 0
                            // gives negative, from 0 up to but not including 10 gives warning, and
                            // 10 and above gives positive. For example 9.99 is a warning and 10.0
                            // is positive.
                            savingsRate == null -> AppColors.textMuted
                            savingsRate < 0.0 -> StatusColors.negative
                            savingsRate < 10.0 -> StatusColors.warning
                            else -> StatusColors.positive
                        },
                        composer,
                        scopeChanged,
                        4,
                    )
                }
            }
            2 -> {
                val state = first as EntryUiState
                val context = second as Context
                val viewModel = third as BudgetViewModel
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    // groupPositions maps each group id to its position. Only categories whose
                    // groupId equals state.selectedGroupId are kept, so if none match the loop
                    // draws no chips.
                    val groupPositions = state.groups.associateBy({ it.id }, { it.position })
                    val groupCategories = state.categories.filter { it.groupId == state.selectedGroupId }
                    // The comparator given to sortedWith is SortComparator(thenComparator, 6),
                    // which wraps SortComparator(byGroupPosition, 5), which wraps
                    // SortComparator(groupPositions, 4). sortedWith returns a new list and leaves
                    // state.categories unchanged.
                    val byGroupPosition = SortComparator(groupPositions, 4)
                    val thenComparator = SortComparator(byGroupPosition, 5)
                    for (category in groupCategories.sortedWith(SortComparator(thenComparator, 6))) {
                        val selected = state.selectedCategoryIds.contains(category.id)
                        val label = FormatUtilsKt.categoryLabel(context, category)
                        val cornerRadius = 18f
                        // Selected chips use ColorTokens.selectedChipBackground and also get an
                        // ab_2.a modifier with 2f, ColorTokens.selectedChipBorder and the same 18f
                        // shape. Unselected chips get modifierCompanion as the extra modifier, so
                        // nothing is added.
                        val chipModifier = androidx.compose.foundation.a_2.b(
                            x7_2.a(modifierCompanion, b0.e_2.b(cornerRadius)),
                            if (selected) ColorTokens.selectedChipBackground else ColorTokens.chipBackground,
                            h1.m0_2.a,
                        ).k(
                            if (selected) {
                                ab_2.a(modifierCompanion, 2f, ColorTokens.selectedChipBorder, b0.e_2.b(cornerRadius))
                            } else {
                                modifierCompanion
                            },
                        )
                        val role = g2.g_2(1)
                        // The CategoryClickAction is rebuilt when composer.i(viewModel) or
                        // composer.g(category) returns true, or when the slot holds emptySlot. It
                        // is then stored with composer.e0 for the next pass.
                        val invalid = composer.i(viewModel) or composer.g(category)
                        var onClick = composer.L()
                        if (invalid || onClick === emptySlot) {
                            onClick = CategoryClickAction(viewModel, category, 2)
                            composer.e0(onClick)
                        }
                        w8_2.b(
                            label,
                            androidx.compose.foundation.layout.a_2.i(
                                androidx.compose.foundation.a_2.f(chipModifier, false, null, role, onClick as () -> Unit, 3),
                                12f,
                                8f,
                            ),
                            ColorTokens.chipText, dd_2.b(14), null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            composer, 3456, 0, 131056,
                        )
                    }
                }
            }
            3 -> {
                val granularities = first as List<Granularity>
                val state = second as EnvelopeDetailUiState
                val onGranularityChange = third as Function1<*, *>
                val rowScope = p1 as a7_2
                val composer = p2 as o0.o_2
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.g(rowScope)) 4 else 2
                }
                if ((changed and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    // Same flag and handler steps as the scope selector. Here the selection is
                    // compared with state.granularity, and OptionClickAction takes its int first,
                    // then the callback and the granularity.
                    granularities.forEachIndexed { index, granularity ->
                        val selected = state.granularity == granularity
                        val invalid = composer.g(onGranularityChange) or composer.e(granularity.ordinal)
                        var onClick = composer.L()
                        if (invalid || onClick === emptySlot) {
                            onClick = OptionClickAction(29, onGranularityChange, granularity)
                            composer.e0(onClick)
                        }
                        o6_2.a(
                            rowScope, selected, onClick as () -> Unit, j6_2.c(index, granularities.size, composer), null,
                            false, null, null, null, w0.f_2.b(-1934784934, OptionLabelContent(granularity, 16), composer),
                            composer, changed and 0xe,
                        )
                    }
                }
            }
            4 -> {
                val insights = first as List<EnvelopeInsight>
                val currency = second as Currency2
                val context = third as Context
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    // Insights card: a padded column with a header row for the icon and title,
                    // then one bullet line per insight. An empty insights list still shows the
                    // header.
                    val padded = androidx.compose.foundation.layout.a_2.h(modifierCompanion, 16f)
                    val spacing = 8f
                    val columnPolicy = q_2.a(w.i.g(spacing), a1.b_2.D, composer, 6)
                    val columnHash = composer.P
                    val columnLocals = composer.n()
                    val columnModifier = a1.a_2.c(padded, composer)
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
                    val setCompositeKeyHash = z1.j_2.g
                    if (composer.O || composer.L() != columnHash) {
                        ComposerHelpers.updateCompositeKeyHash(columnHash, composer, columnHash, setCompositeKeyHash)
                    }
                    val setModifier = z1.j_2.d
                    o0.d_2.T(setModifier, columnModifier, composer)
                    val centerVertically = a1.b_2.B
                    val headerPolicy = w.z0_2.b(w.i.g(spacing), centerVertically, composer, 54)
                    val headerHash = composer.P
                    val headerLocals = composer.n()
                    val headerModifier = a1.a_2.c(modifierCompanion, composer)
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(setMeasurePolicy, headerPolicy, composer)
                    o0.d_2.T(setLocals, headerLocals, composer)
                    if (composer.O || composer.L() != headerHash) {
                        ComposerHelpers.updateCompositeKeyHash(headerHash, composer, headerHash, setCompositeKeyHash)
                    }
                    o0.d_2.T(setModifier, headerModifier, composer)
                    // Builds the lightbulb icon once and caches it
                    var lightbulb = s6_2.a
                    if (lightbulb == null) {
                        val builder = n1.e_2("Outlined.Lightbulb", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = n1.h0.a
                        val fill = h1.t0_2(h1.w_2.b)
                        val path = com.google.android.gms.internal.mlkit_genai_prompt.c_2.h(9.0f, 21.0f)
                        path.f(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                        path.h(4.0f)
                        path.f(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        path.p(-1.0f)
                        path.i(9.0f, 20.0f)
                        path.p(1.0f)
                        path.b()
                        path.k(12.0f, 2.0f)
                        path.e(8.14f, 2.0f, 5.0f, 5.14f, 5.0f, 9.0f)
                        path.f(0.0f, 2.38f, 1.19f, 4.47f, 3.0f, 5.74f)
                        path.i(8.0f, 17.0f)
                        path.f(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                        path.h(6.0f)
                        path.f(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        path.p(-2.26f)
                        path.f(1.81f, -1.27f, 3.0f, -3.36f, 3.0f, -5.74f)
                        path.f(0.0f, -3.86f, -3.14f, -7.0f, -7.0f, -7.0f)
                        path.b()
                        path.k(14.85f, 13.1f)
                        path.j(-0.85f, 0.6f)
                        path.i(14.0f, 16.0f)
                        path.h(-4.0f)
                        path.p(-2.3f)
                        path.j(-0.85f, -0.6f)
                        path.e(7.8f, 12.16f, 7.0f, 10.63f, 7.0f, 9.0f)
                        path.f(0.0f, -2.76f, 2.24f, -5.0f, 5.0f, -5.0f)
                        path.n(5.0f, 2.24f, 5.0f, 5.0f)
                        path.f(0.0f, 1.63f, -0.8f, 3.16f, -2.15f, 4.1f)
                        path.b()
                        n1.e_2.a(builder, path.b, fill)
                        // The finished vector is written back to s6_2.a before it is used. Later
                        // calls then skip the path building and draw the stored value.
                        lightbulb = builder.b()
                        s6_2.a = lightbulb
                    }
                    j3_2.b(lightbulb, null, null, AppColors.primary, composer, 3120, 4)
                    val title = a8_2.a(R.string.envelope_insights_title, composer)
                    val titleStyle = (composer.l(c9_2.a) as b9_2).i
                    w8_2.b(title, null, 0L, 0L, n2.k_2.e, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502)
                    composer.q(true)
                    // The whole loop sits inside one composer.U group, closed by q(false) after
                    // the loop. Each insight type also opens and closes its own nested group with
                    // a distinct key.
                    composer.U(-612751628)
                    for (insight in insights) {
                        val message: String
                        // Insight types are tested in this order. Anything that is not OverBudget,
                        // ProjectedOver, TopCategory, PostOver, Unassigned or OnTrack throws
                        // through ComposerHelpers.noWhenBranchMatched, so a new insight type needs
                        // its own branch here.
                        if (insight is OverBudget) {
                            composer.U(-1352761159)
                            message = a8_2.b(
                                R.string.envelope_insight_over,
                                arrayOf<Any?>(FormatUtilsKt.formatMoney(insight.amount, currency)),
                                composer,
                            )
                            composer.q(false)
                        } else if (insight is ProjectedOver) {
                            composer.U(-1352756369)
                            val args = arrayOfNulls<Any?>(2)
                            args[0] = FormatUtilsKt.formatMoney(insight.projected, currency)
                            args[1] = FormatUtilsKt.formatMoney(insight.budget, currency)
                            message = a8_2.b(R.string.envelope_insight_projected, args, composer)
                            composer.q(false)
                        } else if (insight is TopCategory) {
                            composer.U(-1352747000)
                            val args = arrayOfNulls<Any?>(2)
                            val categoryName = FormatUtilsKt.categoryLabel(context, insight.category)
                            args[0] = categoryName
                            // Percents are rounded to whole numbers with the default locale, so
                            // 37.6 becomes "38" in the top-category text.
                            args[1] = String.format("%.0f", insight.percent)
                            message = a8_2.b(R.string.envelope_insight_top_category, args, composer)
                            composer.q(false)
                        } else if (insight is PostOver) {
                            composer.U(-1352737305)
                            val args = arrayOfNulls<Any?>(2)
                            // PostOver passes its label as it is, while TopCategory resolves its
                            // category to text through categoryLabel with context.
                            args[0] = insight.label
                            args[1] = String.format("%.0f", insight.percent)
                            message = a8_2.b(R.string.envelope_insight_post_over, args, composer)
                            composer.q(false)
                        } else if (insight is Unassigned) {
                            composer.U(-1352731551)
                            message = a8_2.b(
                                R.string.envelope_insight_unassigned,
                                arrayOf<Any?>(FormatUtilsKt.formatMoney(insight.amount, currency)),
                                composer,
                            )
                            composer.q(false)
                        } else {
                            if (insight !is OnTrack) {
                                throw ComposerHelpers.noWhenBranchMatched(-1352762950, composer, false)
                            }
                            composer.U(-1352726078)
                            message = a8_2.b(
                                R.string.envelope_insight_on_track,
                                arrayOf<Any?>(FormatUtilsKt.formatMoney(insight.amount, currency)),
                                composer,
                            )
                            composer.q(false)
                        }
                        // Each message gets a bullet and a space in front and uses the k style of
                        // the typography. Nothing removes duplicates, so two equal insights print
                        // two lines.
                        w8_2.b(
                            "\u2022 $message", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            (composer.l(c9_2.a) as b9_2).k, composer, 0, 0, 65534,
                        )
                    }
                    // q(false) closes the loop group and q(true) closes the outer column opened
                    // for the card.
                    composer.q(false)
                    composer.q(true)
                }
            }
            5 -> {
                // Each element must be a Pair whose first is a Number and whose second is a
                // String. The number is narrowed with toLong(), so 2.9 would become 2. An element
                // that is not a Pair stops with a ClassCastException.
                val options = first as ArrayList<*>
                val expanded = second as o0.u0_2
                val onSelect = third as Function1<*, *>
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    // size is read once before the loop, so the number of options drawn is fixed
                    // for this pass.
                    val size = options.size
                    var i = 0
                    while (i < size) {
                        val option = options[i] as Pair<*, *>
                        i++
                        val value = (option.first as Number).toLong()
                        val text = option.second as String
                        val label = w0.f_2.b(-1221930797, TextContentLambda(text, 13), composer)
                        // OptionSelectAction depends on expanded, onSelect and value. It is
                        // rebuilt when any of composer.g, composer.g or composer.f reports a
                        // change, or when the slot holds emptySlot.
                        val invalid = composer.g(expanded) or composer.g(onSelect) or composer.f(value)
                        var onClick = composer.L()
                        if (invalid || onClick === emptySlot) {
                            onClick = OptionSelectAction(onSelect, value, expanded)
                            composer.e0(onClick)
                        }
                        l0.o_2.b(label, onClick as () -> Unit, null, false, null, null, composer, 6)
                    }
                }
            }
            6 -> {
                val tabs = first as List<Tab>
                val currentRoute = second as String?
                val navController = third as s4.e0_2
                val rowScope = p1 as w.b1_2
                val composer = p2 as o0.o_2
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.g(rowScope)) 4 else 2
                }
                if ((changed and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    for (tab in tabs) {
                        // A tab is selected only when currentRoute equals tab.route, so a null
                        // currentRoute matches no tab whose route is non-null.
                        val selected = currentRoute == tab.route
                        val invalid = composer.i(navController) or composer.g(tab)
                        var onClick = composer.L()
                        // UiStateAction with 10 is bound to navController and the tab. It is
                        // rebuilt when composer.i(navController) or composer.g(tab) returns true.
                        if (invalid || onClick === emptySlot) {
                            onClick = UiStateAction(10, navController, tab)
                            composer.e0(onClick)
                        }
                        y4_2.b(
                            rowScope, selected, onClick as () -> Unit,
                            w0.f_2.b(711003270, ContentLambda(tab, 0), composer), null, false,
                            w0.f_2.b(-1573445687, ContentLambda(tab, 1), composer), false, null, composer,
                            (changed and 0xe) or 0x180c00,
                        )
                    }
                }
            }
            7 -> {
                val settings = first as SettingsUiState
                val dialogVisible = second as o0.u0_2
                val subscriptionState = third as c2_2
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    // Subscription group. The content lambda is SettingsContent with selector 24
                    // and gets settings, subscriptionState and dialogVisible.
                    SettingsScreenKt.SettingsGroup(
                        a8_2.a(R.string.settings_group_subscription, composer),
                        w0.f_2.b(-1038790384, SettingsContent(24, settings, subscriptionState, dialogVisible), composer),
                        composer,
                        48,
                    )
                }
            }
            8 -> {
                val settings = first as SettingsUiState
                val dialogVisible = second as o0.u0_2
                val context = third as Context
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    // Region group. It has the same shape as the subscription group, but passes
                    // context in place of subscriptionState and uses selector 25.
                    SettingsScreenKt.SettingsGroup(
                        a8_2.a(R.string.settings_group_region, composer),
                        w0.f_2.b(1063038161, SettingsContent(25, settings, context, dialogVisible), composer),
                        composer,
                        48,
                    )
                }
            }
            // p1, p2 and p3 are passed on unchanged, and projectionCard does its own flag check.
            9 -> projectionCard(p1, p2, p3)
            10 -> {
                val entry = first as JournalEntry
                val currency = second as Currency2
                val details = third as EntryDetails
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    // The Context is read from the composition through
                    // composer.l(AndroidCompositionLocals_androidKt.b) each time this runs. It is
                    // not a stored value, unlike cases 2, 4 and 8, which take it from their stored
                    // values.
                    val context = composer.l(AndroidCompositionLocals_androidKt.b) as Context
                    SharedUiComponents.SectionCard(
                        w0.f_2.b(598125547, CardContent(entry, currency, context, details, 14), composer),
                        composer,
                        6,
                    )
                }
            }
            11 -> {
                val details = first as EntryDetails
                val expanded = second as o0.u0_2
                val currency = third as Currency2
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val context = composer.l(AndroidCompositionLocals_androidKt.b) as Context
                    // The color argument comes from t3.o applied to the p field of the value read
                    // from l0.q1_2.a. The content is CardContent with selector 13 and gets
                    // details, expanded, context and currency.
                    t3.c(
                        null, b0.e_2.b(18f), t3.o((composer.l(l0.q1_2.a) as l0.o1_2).p, composer, 0), null, null,
                        w0.f_2.b(-1597548007, CardContent(details, expanded, context, currency, 13, false), composer),
                        composer, 196608, 25,
                    )
                }
            }
            12 -> {
                val entry = first as JournalEntry
                val currency = second as Currency2
                val onClick = third as () -> Unit
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    // Forwards entry, currency and onClick to EntryRow and adds nothing of its
                    // own.
                    TransactionComposables.EntryRow(entry, currency, onClick, composer, 0)
                }
            }
            13 -> {
                val quickEntry = first as QuickEntry
                val currency = second as Currency2
                val onClick = third as () -> Unit
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    // quickEntry is unpacked into its entry and its label for QuickEntryRow, and
                    // onClick is passed on unchanged.
                    TransactionComposables.QuickEntryRow(quickEntry.entry, currency, quickEntry.label, onClick, composer, 0)
                }
            }
            14 -> {
                val form = first as CommitmentForm
                val expanded = second as o0.u0_2
                val onFrequencyChange = third as Function1<*, *>
                val boxScope = p1 as q2_2
                val composer = p2 as o0.o_2
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    // Here the bit worth 8 picks the test: composer.g(boxScope) when it is clear
                    // and composer.i(boxScope) when it is set. For example changed 8 uses i and,
                    // if that returns true, becomes 12; a false result gives 10.
                    changed = changed or if (if ((changed and 8) == 0) composer.g(boxScope) else composer.i(boxScope)) 4 else 2
                }
                if ((changed and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    val frequencyText = CommitmentsScreenKt.frequencyLabel(form.frequency, composer)
                    val focusModifier = androidx.compose.ui.focus.a_2.a(boxScope.a)
                    val menuExpanded = boxScope.b
                    // anchorState is built from boxScope.g, boxScope.h and menuExpanded. It is
                    // used three times in the anchor modifier: in t1.t_2.a, inside k0.q_2 and in
                    // a2.g1_2.
                    val anchorState = l2_2(2, boxScope.g, boxScope.h, menuExpanded)
                    val expandedDescription = boxScope.c
                    val collapsedDescription = boxScope.d
                    val toggleDescription = boxScope.e
                    val anchorType = boxScope.f
                    val anchorModifier = focusModifier.k(
                        g2.l_2.a(
                            t1.t_2.a(modifierCompanion, anchorState, k0.q_2(anchorState, null, 3)),
                            false,
                            a2.g1_2(menuExpanded, expandedDescription, collapsedDescription, toggleDescription, anchorState, anchorType),
                        ),
                    )
                    // NoOpValueChange is stored only when the slot holds emptySlot, with no change
                    // checks, so the same instance is kept for this slot. The text shown always
                    // comes from form.frequency through frequencyLabel.
                    var onValueChange = composer.L()
                    if (onValueChange === emptySlot) {
                        onValueChange = NoOpValueChange(4)
                        composer.e0(onValueChange)
                    }
                    val valueChangeCallback = onValueChange as Function1<*, *>
                    val trailingIcon = w0.f_2.b(1103729227, TrailingIconContent(expanded, 18), composer)
                    j5_2.a(
                        frequencyText, valueChangeCallback, anchorModifier, false, true, null,
                        CommitmentsScreenKt.frequencyFieldLabel, null, null, trailingIcon, null, null, false, null, null,
                        null, false, 0, 0, null, null, composer, 806903856, 0, 8388008,
                    )
                    // expanded.getValue() is cast to Boolean. onDismiss is a StateSetter over
                    // expanded, created once in the same way as the value-change handler.
                    val isExpanded = expanded.getValue() as Boolean
                    var onDismiss = composer.L()
                    if (onDismiss === emptySlot) {
                        onDismiss = StateSetter(expanded, 23)
                        composer.e0(onDismiss)
                    }
                    // The last flag argument is 6 or ((changed shl 3) and 0x70). For changed 4
                    // this is 6 or (32 and 112) = 38, and for changed 2 it is 6 or 16 = 22.
                    boxScope.a(
                        isExpanded, onDismiss as () -> Unit, null, null, false, null, 0L, 0.0f, 0.0f,
                        w0.f_2.b(-269890012, HouseholdSectionLambda(onFrequencyChange, expanded, 2), composer),
                        composer, 48, 6 or ((changed shl 3) and 0x70),
                    )
                }
            }
            15 -> creditActionsRow(p1, p2, p3)
            16 -> {
                val state = first as CreditUiState
                val onTypeFilterChange = third as Function1<*, *>
                val onStatusFilterChange = second as Function1<*, *>
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    // CreditFilterRow gets both current filters from state next to both callbacks.
                    // p1 is not read in this case.
                    CreditScreensKt.CreditFilterRow(
                        state.typeFilter, state.statusFilter, onTypeFilterChange, onStatusFilterChange, null, composer, 0,
                    )
                }
            }
            else -> {
                // Credit schedule branch, reached for any caseIndex outside 0 to 16. It reads
                // neither p1 nor p3, so it has no skip test and always builds its column.
                val tracking = first as CreditTracking
                val currency = second as Currency2
                val onInstallmentClick = third as Function1<*, *>
                val composer = p2 as o0.o_2
                val columnPolicy = q_2.a(w.i.g(2f), a1.b_2.D, composer, 6)
                val columnHash = composer.P
                val columnLocals = composer.n()
                val columnModifier = a1.a_2.c(modifierCompanion, composer)
                val nodeFactory = z1.j_2.b
                composer.Y()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.h0()
                }
                o0.d_2.T(z1.j_2.f, columnPolicy, composer)
                o0.d_2.T(z1.j_2.e, columnLocals, composer)
                val setCompositeKeyHash = z1.j_2.g
                if (composer.O || composer.L() != columnHash) {
                    ComposerHelpers.updateCompositeKeyHash(columnHash, composer, columnHash, setCompositeKeyHash)
                }
                o0.d_2.T(z1.j_2.d, columnModifier, composer)
                SharedUiComponents.SectionTitle(a8_2.a(R.string.credit_tracking_schedule, composer), null, null, composer, 0, 6)
                val hint = a8_2.a(R.string.credit_tracking_schedule_hint, composer)
                val hintStyle = (composer.l(c9_2.a) as b9_2).l
                w8_2.b(hint, null, AppColors.textMuted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, hintStyle, composer, 384, 0, 65530)
                composer.U(-177591024)
                // schedule is walked by index, and each element is cast to InstallmentProgress. An
                // empty schedule leaves only the title and hint. Every row is followed by a t3.h
                // call, the last row included.
                val schedule = tracking.schedule
                val size = schedule.size
                var i = 0
                while (i < size) {
                    val installment = schedule[i] as InstallmentProgress
                    i++
                    val invalid = composer.g(onInstallmentClick) or composer.g(installment)
                    var onClick = composer.L()
                    if (invalid || onClick === emptySlot) {
                        onClick = InstallmentClickAction(4, onInstallmentClick, installment)
                        composer.e0(onClick)
                    }
                    CreditItemScreens.InstallmentRow(installment, currency, onClick as () -> Unit, composer, 0)
                    t3.h(null, 0.0f, 0L, composer, 0, 7)
                }
                // q(false) closes the composer.U group around the loop and q(true) closes the
                // column.
                composer.q(false)
                composer.q(true)
            }
        }
    }
}
