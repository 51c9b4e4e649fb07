/*
 * Draws the treasury paths card as a composable lambda. The first constructor stores kind 0, which
 * emits the content directly. The second constructor stores kind 1, which passes the same four
 * fields to PathsCard. For kind 0 the content runs top to bottom: a title row with TreasuryBadge,
 * a row of two path chips, PathsChart with its accessibility description, month labels taken from
 * currentPath, an explanation text, an optional negative-low warning, a call-to-action button and
 * a hint. Each row is opened with the same composer set-up sequence and closed with
 * composer.q(true) after its children, so the children must stay between those calls.
 */
package app.budget.ui

import app.finance.Currency
import app.finance.Treasury
import app.util.formatCurrency
import app.util.formatMonthYear
import com.talrara.gestionfinancesperso.R
import app.core.a8_2
import app.core.jb
import app.core.x7_2
import app.util.dd_2
import java.text.DateFormatSymbols
import l0.w8_2
import palette.Palette
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import w.c1_2
import w.z0_2

/** Treasury paths card: kind 0 draws the card content, any other kind recomposes the whole card. */
class PathsScreen private constructor(
    val kind: Int,
    val paths: Treasury,
    val currency: Currency,
    val onBalanceClick: () -> Unit,
    val onPathClick: () -> Unit,
) : Function2<o0.o_2, Int, Unit> {
    /**
     * Selects kind 0, so invoke draws the card content itself.
     */
    constructor(
        paths: Treasury,
        currency: Currency,
        onBalanceClick: () -> Unit,
        onPathClick: () -> Unit,
    ) : this(0, paths, currency, onBalanceClick, onPathClick)

    /**
     * Selects kind 1, so invoke delegates to PathsCard; the trailing Int parameter is not stored
     * or read.
     */
    constructor(
        paths: Treasury,
        currency: Currency,
        onBalanceClick: () -> Unit,
        onPathClick: () -> Unit,
        unused: Int,
    ) : this(1, paths, currency, onBalanceClick, onPathClick)

    /**
     * The kind fixed at construction picks the branch. The composer and changed values come from
     * the caller on each invocation.
     */
    override fun invoke(
        composer: o0.o_2,
        changed: Int,
    ) {
        when (kind) {
            0 -> {
                // The body is bypassed only when the low two bits of changed equal 2 and
                // composer.C() also returns true; in that case the else branch calls composer.P()
                // instead.
                if ((changed and 3) != 2 || !composer.C()) {
                    // Title row
                    val titleAlignment = a1.b_2.B
                    val startArrangement = w.i.a
                    // The title, chip and month rows all use the same set-up order: measure
                    // policy, key, locals, modifier, composer.Y(), node creation or reuse, then
                    // the four o0.d_2.T/oc.c_2.s setters. Only the arrangement, alignment and
                    // trailing int differ between them.
                    val titleRowPolicy = z0_2.b(startArrangement, titleAlignment, composer, 48)
                    val titleRowKey = composer.P
                    val titleRowLocals = composer.n()
                    val modifier = a1.o_2.a
                    val titleRowModifier = a1.a_2.c(modifier, composer)
                    val nodeFactory = z1.j_2.b
                    composer.Y()
                    // composer.O chooses between creating a node with nodeFactory and reusing the
                    // existing one through composer.h0(). The later key update also runs when
                    // composer.O is true.
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    val setPolicy = z1.j_2.f
                    o0.d_2.T(setPolicy, titleRowPolicy, composer)
                    val setLocals = z1.j_2.e
                    o0.d_2.T(setLocals, titleRowLocals, composer)
                    val setKey = z1.j_2.g
                    // The key setter runs on creation, or when the value from composer.L() differs
                    // from the current composer.P. Otherwise the stored key is left as is.
                    if (composer.O || composer.L() != titleRowKey) {
                        oc.c_2.s(titleRowKey, composer, titleRowKey, setKey)
                    }
                    val setModifier = z1.j_2.d
                    o0.d_2.T(setModifier, titleRowModifier, composer)
                    val title = a8_2.a(R.string.treso_paths_title, composer)
                    val titleColor = AppColors.textPrimary
                    val titleWeight = n2.k_2.f
                    val titleSize = dd_2.b(16)
                    val rowScope = c1_2.a
                    // The title gets the row-scope modifier with weight 1.0 and true, so
                    // TreasuryBadge is placed after it in the same row.
                    w8_2.b(title, rowScope.b(modifier, 1.0f, true), titleColor, titleSize, titleWeight, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131024)
                    val treasury = this.paths
                    TreasuryBadge(treasury, composer, 0)
                    // Closes the title row; every row opened with composer.Y() above is closed by
                    // one composer.q(true).
                    composer.q(true)

                    // Row with the current and balanced path chips
                    val chipSpacing = 8f
                    // chipSpacing (8) is used twice: as the gap between the two chips and as the
                    // second padding value of each chip.
                    val chipArrangement = w.i.g(chipSpacing)
                    val rowAlignment = a1.b_2.A
                    val chipRowPolicy = z0_2.b(chipArrangement, rowAlignment, composer, 6)
                    val chipRowKey = composer.P
                    val chipRowLocals = composer.n()
                    val chipRowModifier = a1.a_2.c(modifier, composer)
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(setPolicy, chipRowPolicy, composer)
                    o0.d_2.T(setLocals, chipRowLocals, composer)
                    if (composer.O || composer.L() != chipRowKey) {
                        oc.c_2.s(chipRowKey, composer, chipRowKey, setKey)
                    }
                    o0.d_2.T(setModifier, chipRowModifier, composer)
                    val currentLabel = a8_2.a(R.string.treso_path_current, composer)
                    val onAccent = OnAccent
                    val chipTextSize = dd_2.b(13)
                    val currentWeighted = rowScope.b(modifier, 1.0f, true)
                    val pillRadius = 999f
                    // Radius 999 is far larger than a chip's height, so the clipped shape is a
                    // fully rounded pill. The same value is reused for the balanced chip and the
                    // call-to-action.
                    val currentClipped = x7_2.a(currentWeighted, b0.e_2.b(pillRadius))
                    val currentBackground = OutflowAccent
                    val rectangle = h1.m0_2.a
                    val currentFilled = androidx.compose.foundation.a_2.b(currentClipped, currentBackground, rectangle)
                    val chipPadding = 10f
                    val currentChip = androidx.compose.foundation.layout.a_2.i(currentFilled, chipPadding, chipSpacing)
                    w8_2.b(currentLabel, currentChip, onAccent, chipTextSize, titleWeight, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 200064, 0, 131024)
                    // balancedPercent and percent both read savingPercent. One fills the balanced
                    // chip label; the other feeds the split in the explanation text.
                    val balancedPercent = treasury.savingPercent
                    val percent = treasury.savingPercent
                    val surplus = treasury.surplus
                    val currentEnd = treasury.currentEnd
                    val balancedPath = treasury.balancedPath
                    val currentPath = treasury.currentPath
                    val balancedLabel =
                        a8_2.b(R.string.treso_path_balanced, arrayOf<Any>(balancedPercent), composer)
                    val balancedText = InflowText
                    val balancedTextSize = dd_2.b(13)
                    // Only the balanced chip gets a clickable modifier, and it calls onPathClick.
                    // The current-path chip has no click handler.
                    w8_2.b(balancedLabel,
                        androidx.compose.foundation.layout.a_2.i(androidx.compose.foundation.a_2.f(
                            androidx.compose.foundation.a_2.b(x7_2.a(rowScope.b(modifier, 1.0f, true),
                                b0.e_2.b(pillRadius)), InflowBackground, rectangle), false, null, g2.g_2(0),
                            this.onPathClick, 3), chipPadding, chipSpacing),
                        balancedText, balancedTextSize, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 200064, 0, 131024)
                    composer.q(true)

                    // Chart with its content description
                    val balancedEnd = treasury.balancedEndBalance()
                    val currency = this.currency
                    val balancedEndText = formatCurrency(balancedEnd, currency)
                    // The second chart-description argument is the balance of whatever pg.l_2.I
                    // returns for balancedPath; when that is null, currentEnd is formatted
                    // instead.
                    val lastBalanced = pg.l_2.I(balancedPath)
                    val chartDescription = a8_2.b(R.string.treso_chart_cd,
                        arrayOf<Any>(balancedEndText,
                            formatCurrency(if (lastBalanced != null) lastBalanced.balance else currentEnd, currency)),
                        composer)
                    // The chart fills the width given by c_2.e with 1.0f and has a fixed height of
                    // 190.
                    val chartModifier = androidx.compose.foundation.layout.c_2.g(
                        androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), 190f)
                    // A new StringLambdas(chartDescription, 11) is built and stored with
                    // composer.e0 only when composer.g reports a change or composer.L() returns
                    // o0.k_2.a. Otherwise the object already held is reused.
                    val descriptionChanged = composer.g(chartDescription)
                    var semanticsBlock = composer.L()
                    if (descriptionChanged || semanticsBlock == o0.k_2.a) {
                        semanticsBlock = app.billing.StringLambdas(chartDescription, 11)
                        composer.e0(semanticsBlock)
                    }
                    // PathsChart receives both paths. Its modifier carries the semantics block
                    // cast to (Any?) -> Unit, so screen readers get chartDescription rather than
                    // the drawing.
                    PathsChart(currentPath, balancedPath,
                        g2.l_2.a(chartModifier, false, semanticsBlock as (Any?) -> Unit), composer, 0)

                    // Month labels under the chart
                    val monthRowPolicy = z0_2.b(startArrangement, rowAlignment, composer, 0)
                    val monthRowKey = composer.P
                    val monthRowLocals = composer.n()
                    val monthRowModifier = a1.a_2.c(modifier, composer)
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(setPolicy, monthRowPolicy, composer)
                    o0.d_2.T(setLocals, monthRowLocals, composer)
                    if (composer.O || composer.L() != monthRowKey) {
                        oc.c_2.s(monthRowKey, composer, monthRowKey, setKey)
                    }
                    o0.d_2.T(setModifier, monthRowModifier, composer)
                    composer.U(1576622035)
                    // One weighted label is emitted per currentPath point, so the labels line up
                    // with however many points the path has. Index 0 always shows the today string
                    // instead of a month.
                    currentPath.forEachIndexed { index, point ->
                        val monthLabel: String
                        if (index == 0) {
                            monthLabel = ub.a_2.h(composer, -992114645, R.string.treso_today_short, composer, false)
                        } else {
                            composer.U(-992113138)
                            // DateFormatSymbols.shortMonths is indexed from 0 in the default
                            // locale. The one-based point.month is therefore lowered by one: for
                            // example, month 3 reads index 2. That index is then passed to jb.d
                            // with 0 and 11.
                            val shortMonth = DateFormatSymbols.getInstance().shortMonths[jb.d(point.month - 1, 0, 11)]
                            monthLabel = kh.n_2.V(shortMonth, '.')
                            composer.q(false)
                        }
                        val monthColor = Palette.textMuted
                        val monthSize = dd_2.b(11)
                        w8_2.b(monthLabel, rowScope.b(modifier, 1.0f, true), monthColor, monthSize, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131056)
                    }
                    // The first q(false) pairs with composer.U(1576622035) before the loop. The
                    // q(true) after it closes the month row.
                    composer.q(false)
                    composer.q(true)

                    val explanation: String
                    // The down text is chosen only when the balanced end is strictly below
                    // currentEnd. Equal ends take the up text with a single argument.
                    if (treasury.balancedEndBalance() < currentEnd) {
                        composer.U(463211587)
                        val explainArgs = arrayOfNulls<Any>(3)
                        explainArgs[0] = formatCurrency(treasury.balancedEndBalance(), currency)
                        val hundred = 100L
                        // Integer division truncates. For example, surplus 999 and percent 15 give
                        // 14985 / 100 = 149 as the saved part and 999 - 149 = 850 as the rest, so
                        // the two amounts always add back to surplus.
                        explainArgs[1] = formatCurrency(surplus * percent / hundred, currency)
                        explainArgs[2] = formatCurrency(surplus - surplus * percent / hundred, currency)
                        explanation = a8_2.b(R.string.treso_paths_explain_down, explainArgs, composer)
                        composer.q(false)
                    } else {
                        composer.U(463424867)
                        explanation = a8_2.b(R.string.treso_paths_explain_up,
                            arrayOf<Any>(formatCurrency(treasury.balancedEndBalance(), currency)), composer)
                        composer.q(false)
                    }
                    w8_2.b(explanation, null, AppColors.textPrimary, dd_2.b(14), null, null, 0L, null, null,
                        dd_2.b(20), 0, false, 0, 0, null, composer, 3456, 6, 130034)

                    // Lowest future month of the current path, shown only when it goes below zero
                    val lowestPoint = pg.l_2.x(1, currentPath).minByOrNull { it.balance }
                    // A point is kept only when its balance is strictly negative. A lowest balance
                    // of exactly 0, or an empty list from minByOrNull, shows nothing. For example,
                    // balances [200, -120, 40] show -120 with its month and year.
                    val negativeLow = if (lowestPoint != null && lowestPoint.balance < 0L) lowestPoint else null
                    // Each branch calls composer.U once with its own key, so the single
                    // composer.q(false) after the if matches either path.
                    if (negativeLow == null) {
                        composer.U(463693078)
                    } else {
                        composer.U(463693079)
                        w8_2.b(a8_2.b(R.string.treso_lowest,
                            arrayOf<Any>(formatCurrency(negativeLow.balance, currency),
                                formatMonthYear(negativeLow.year, negativeLow.month)), composer), null, OutflowText,
                            dd_2.b(13), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3456, 0,
                            131058)
                    }
                    composer.q(false)

                    val ctaLabel = a8_2.a(R.string.treso_balance_cta, composer)
                    val ctaText = OnAccent
                    val ctaWeight = n2.k_2.f
                    val ctaSize = dd_2.b(15)
                    // The call-to-action spans the full width, is clipped to a pill, is filled
                    // with AppColors.accent and calls onBalanceClick. The padding of 14 is applied
                    // outside the clickable modifier.
                    w8_2.b(ctaLabel,
                        androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.a_2.f(
                            androidx.compose.foundation.a_2.b(x7_2.a(
                                androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), b0.e_2.b(pillRadius)),
                                AppColors.accent, rectangle), false, null, g2.g_2(0), this.onBalanceClick, 3), 14f),
                        ctaText, ctaSize, ctaWeight, null, 0L, null, t2.i(3), 0L, 0, false, 0, 0, null, composer,
                        200064, 0, 130512)
                    w8_2.b(a8_2.a(R.string.treso_confidence_hint, composer), null, Palette.textMuted, dd_2.b(12), null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058)
                } else {
                    // Reached only when the skip condition above holds; nothing of the card is
                    // emitted.
                    composer.P()
                }
            }
            else -> {
                // Kind 1 does not draw here. It calls PathsCard with this instance's four fields
                // and flags from o0.d_2.X(1).
                val flags = o0.d_2.X(1)
                PathsCard(this.paths, this.currency, this.onBalanceClick, this.onPathClick, composer, flags)
            }
        }
    }
}
