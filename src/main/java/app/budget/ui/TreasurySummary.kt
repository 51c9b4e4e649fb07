/*
 * Draws one of two treasury cards as a composable lambda. The constructor's parameter order picks
 * kind 0 or kind 1. Kind 0 shows the month title, an inflow bar and an outflow bar on a shared
 * scale with their subtotals, and a gap row coloured by the sign of totalIn minus totalOut. Kind 1
 * shows three RuleRow entries: income covering spending, the saving rule being enabled, and the
 * reserve reaching its target.
 */
package app.budget.ui

import app.budget.BudgetSummary
import app.finance.Currency
import app.finance.Treasury
import app.util.formatCurrency
import app.util.formatMonthYear
import com.talrara.gestionfinancesperso.R
import app.core.a8_2
import app.core.jb
import app.core.x7_2
import app.util.dd_2
import l0.w8_2
import palette.Palette
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import w.z0_2

/** Treasury cards: kind 0 shows the month's money movements, any other kind the treasury rules. */
class TreasurySummary private constructor(
    val kind: Int,
    val budget: BudgetSummary,
    val paths: Treasury,
    val currency: Currency,
) : Function2<o0.o_2, Int, Unit> {
    /**
     * Order (budget, paths, currency) selects kind 0, the movements card.
     */
    constructor(
        budget: BudgetSummary,
        paths: Treasury,
        currency: Currency,
    ) : this(0, budget, paths, currency)

    /**
     * The same three values in the order (paths, currency, budget) select kind 1, the rules card.
     */
    constructor(
        paths: Treasury,
        currency: Currency,
        budget: BudgetSummary,
    ) : this(1, budget, paths, currency)

    override fun invoke(
        composer: o0.o_2,
        changed: Int,
    ) {
        when (kind) {
            0 -> {
                // Both kinds skip their content only when the low two bits of changed equal 2 and
                // composer.C() is true; they then call composer.P() instead.
                if ((changed and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val budget = this.budget
                    val title = a8_2.b(R.string.treso_movement_title,
                        arrayOf<Any>(formatMonthYear(budget.year, budget.month)), composer)
                    val titleColor = AppColors.textPrimary
                    val titleWeight = n2.k_2.f
                    w8_2.b(title, null, titleColor, dd_2.b(16), titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 200064, 0, 131026)
                    val treasury = this.paths
                    val totalIn = treasury.totalIn
                    val totalOut = treasury.totalOut
                    // Both bars share the same scale, never below 1
                    val scale = Math.max(totalIn, Math.max(totalOut, 1L)).toFloat()
                    val inLabel = a8_2.a(R.string.treso_in, composer)
                    val currency = this.currency
                    val inAmount = formatCurrency(totalIn, currency)
                    val inAccent = InflowAccent
                    val inBackground = InflowBackground
                    val inText = InflowText
                    // Each bar gets its amount divided by the larger total, with 1 as the floor.
                    // For example, in 3000 and out 1200 give fractions 1.0 and 0.4. When both are
                    // 0, the scale is 1 and both fractions are 0 instead of a division by zero.
                    FlowBar(inLabel, inAmount, totalIn / scale, inAccent, inBackground, inText, composer, 224256)
                    val inSub = a8_2.b(R.string.treso_in_sub,
                        arrayOf<Any>(formatCurrency(treasury.inSubtotal, currency)), composer)
                    val muted = Palette.textMuted
                    w8_2.b(inSub, null, muted, dd_2.b(12), null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 3456, 0, 131058)
                    val outLabel = a8_2.a(R.string.treso_out, composer)
                    val outAmount = formatCurrency(totalOut, currency)
                    val outAccent = OutflowAccent
                    val outBackground = OutflowBackground
                    val outText = OutflowText
                    FlowBar(outLabel, outAmount, totalOut / scale, outAccent, outBackground, outText, composer, 224256)
                    w8_2.b(a8_2.b(R.string.treso_out_sub,
                        arrayOf<Any>(formatCurrency(treasury.outSubtotal, currency)), composer), null, muted,
                        dd_2.b(12), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058)

                    // Gap row, coloured by the sign of in minus out
                    val gap = treasury.totalIn - totalOut
                    // A gap of 0 counts as non-negative and takes the inflow background. The icon,
                    // text and text colour below use the same test, so a single sign decides all
                    // four.
                    val gapModifier = androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.a_2.b(
                        x7_2.a(androidx.compose.foundation.layout.c_2.e(a1.o_2.a, 1.0f), b0.e_2.b(14f)),
                        if (gap >= 0L) inBackground else outBackground, h1.m0_2.a), 12f)
                    val gapRowPolicy = z0_2.b(w.i.g(10f), a1.b_2.A, composer, 6)
                    val gapRowKey = composer.P
                    val gapRowLocals = composer.n()
                    val gapRowModifier = a1.a_2.c(gapModifier, composer)
                    val nodeFactory = z1.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(z1.j_2.f, gapRowPolicy, composer)
                    o0.d_2.T(z1.j_2.e, gapRowLocals, composer)
                    val setKey = z1.j_2.g
                    if (composer.O || composer.L() != gapRowKey) {
                        oc.c_2.s(gapRowKey, composer, gapRowKey, setKey)
                    }
                    o0.d_2.T(z1.j_2.d, gapRowModifier, composer)
                    // One of two icon strings is chosen by the sign of gap. No colour is passed,
                    // only size 18.
                    val gapIcon = if (gap >= 0L) "\ud83d\udc37" else "\ud83d\udeb0"
                    w8_2.b(gapIcon, null, 0L, dd_2.b(18), null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 3072, 0, 131062)
                    val gapText: String
                    // The negative text receives -gap, so the amount is always formatted as a
                    // positive number. For example, in 2000 and out 2500 show 500 with the
                    // negative wording.
                    if (gap >= 0L) {
                        composer.U(-245032827)
                        gapText = a8_2.b(R.string.treso_gap_positive, arrayOf<Any>(formatCurrency(gap, currency)),
                            composer)
                        composer.q(false)
                    } else {
                        composer.U(-244916732)
                        gapText = a8_2.b(R.string.treso_gap_negative, arrayOf<Any>(formatCurrency(-gap, currency)),
                            composer)
                        composer.q(false)
                    }
                    val gapColor = if (gap >= 0L) inText else outText
                    w8_2.b(gapText, null, gapColor, dd_2.b(14), null, null, 0L, null, null, dd_2.b(20), 0, false, 0, 0,
                        null, composer, 3072, 6, 130034)
                    // Closes the gap row opened with composer.Y() above. The icon and text are
                    // emitted between that call and this one.
                    composer.q(true)
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val title = a8_2.a(R.string.treso_rules_title, composer)
                    val titleColor = AppColors.textPrimary
                    val titleWeight = n2.k_2.f
                    w8_2.b(title, null, titleColor, dd_2.b(16), titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 200064, 0, 131026)
                    val treasury = this.paths
                    val totalIn = treasury.totalIn
                    val totalOut = treasury.totalOut
                    // Rule 1 passes when totalIn is at least totalOut, so equal totals count as
                    // met.
                    val inCoversOut = totalIn >= totalOut
                    val rule1 = a8_2.a(R.string.treso_rule1, composer)
                    val currency = this.currency
                    RuleRow(inCoversOut, rule1, a8_2.b(R.string.treso_rule1_sub,
                        arrayOf<Any>(formatCurrency(treasury.totalIn, currency), formatCurrency(totalOut, currency)),
                        composer), null, composer, 0, 8)
                    val budget = this.budget
                    // isEnabled decides both the rule's state and which of the two sub texts is
                    // shown.
                    val savingOn = budget.savingRule.isEnabled()
                    RuleRow(savingOn, a8_2.a(R.string.treso_rule2, composer),
                        a8_2.a(if (savingOn) R.string.treso_rule2_sub_on else R.string.treso_rule2_sub_off, composer),
                        null, composer, 0, 8)
                    val target = budget.reserveTarget
                    val reserve = budget.reserveBalance
                    // Rule 3 passes only with a positive target and a reserve at or above it. The
                    // fourth argument is reserve / target passed to jb.c with 0 and 1, or null
                    // when the target is 0 or less, which also avoids dividing by zero. For
                    // example, target 1000 and reserve 250 give 0.25.
                    RuleRow(target > 0L && reserve >= target, a8_2.a(R.string.treso_rule3, composer),
                        a8_2.b(R.string.treso_rule3_sub,
                            arrayOf<Any>(formatCurrency(target, currency), formatCurrency(reserve, currency)), composer),
                        if (target > 0L) jb.c(reserve.toFloat() / target, 0.0f, 1.0f) else null, composer, 0, 0)
                }
            }
        }
    }
}
