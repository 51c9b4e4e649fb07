/*
 * Draws parts of the credit tracking screen from one CreditPortfolio, picking the part by kind.
 * Kind 0 hands off to CreditSummaryCard. Kind 1 builds a padded column holding a row with a
 * repaid-progress ring and three texts, followed by a KPI row. Any other kind fills that KPI row
 * with the monthly payment and the debt ratio. The KPI row content is a new instance of this class
 * with kind 2, so kind 1 relies on the else branch. Every amount goes through formatCurrency with
 * the given currency.
 */
package app.ui.credits

import app.core.StringResources
import app.dashboard.ui.ProgressColors
import app.dashboard.ui.SharedUiComponents
import app.finance.CreditPortfolio
import app.finance.Currency
import app.ui.layout.LayoutNodes
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.util.formatCurrency
import com.talrara.gestionfinancesperso.R

/**
 * Content of the credit tracking screen: the summary item ([kind] 0), the body of
 * the summary card ([kind] 1) and the monthly payment / debt ratio KPI row (any other kind).
 */
internal class CreditTrackingContent(
    private val portfolio: CreditPortfolio,
    private val currency: Currency,
    private val kind: Int,
) : Function3<Any, o0.o_2, Int, Unit> {
    override fun invoke(receiver: Any, composer: o0.o_2, flags: Int) {
        when (kind) {
            0 -> {
                // Worked flag test: flags 16 gives 16 and 0x11 = 16, so if composer.C() is true
                // only composer.P() runs. Flags 17 gives 17, so the summary card is drawn.
                if ((flags and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    CreditSummaryCard(portfolio, currency, composer, 0)
                }
            }
            1 -> {
                if ((flags and 0x11) == 16 && composer.C()) {
                    composer.P()
                    return
                }
                // The bare modifier is reused unchanged for the row and the texts column; only the
                // outer column's modifier is extended with the 1.0f and 16f calls.
                val modifier = a1.o_2.a
                val fullWidth = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                val padding = 16f
                val cardModifier = androidx.compose.foundation.layout.a_2.h(fullWidth, padding)
                // 14f spacing applies between the outer column's children, while the texts column
                // uses 4f.
                val cardSpacing = w.i.g(14f)
                val startAlignment = a1.b_2.D
                val cardPolicy = w.q_2.a(cardSpacing, startAlignment, composer, 6)
                // Read before the node is opened, then compared with composer.L() to decide
                // whether the key hash is written again.
                val cardKey = composer.P
                val cardLocals = composer.n()
                val cardMaterialized = a1.a_2.c(cardModifier, composer)
                val nodeFactory = z1.j_2.b
                // Outer column node
                composer.Y()
                // All three nodes repeat the same sequence: Y(), then m(nodeFactory) when
                // composer.O is true or h0() otherwise, then the measure policy, locals, key hash
                // and modifier setters in that order.
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.h0()
                }
                val setMeasurePolicy = z1.j_2.f
                o0.d_2.T(setMeasurePolicy, cardPolicy, composer)
                val setLocals = z1.j_2.e
                o0.d_2.T(setLocals, cardLocals, composer)
                val setKeyHash = z1.j_2.g
                // The key hash is written only when composer.O is true or the current key differs
                // from cardKey; otherwise the existing one stays.
                if (composer.O || composer.L() != cardKey) {
                    LayoutNodes.setCompositeKeyHash(cardKey, composer, cardKey, setKeyHash)
                }
                val setModifier = z1.j_2.d
                o0.d_2.T(setModifier, cardMaterialized, composer)
                val centerVertically = a1.b_2.B
                val rowPolicy = w.z0_2.b(w.i.a, centerVertically, composer, 48)
                val rowKey = composer.P
                val rowLocals = composer.n()
                val rowMaterialized = a1.a_2.c(modifier, composer)
                // Row holding the progress ring and the amounts
                composer.Y()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.h0()
                }
                o0.d_2.T(setMeasurePolicy, rowPolicy, composer)
                o0.d_2.T(setLocals, rowLocals, composer)
                if (composer.O || composer.L() != rowKey) {
                    LayoutNodes.setCompositeKeyHash(rowKey, composer, rowKey, setKeyHash)
                }
                o0.d_2.T(setModifier, rowMaterialized, composer)
                // The ring's progress is portfolio.repaidFraction() and its caption is the repaid
                // caption string; size and stroke width are passed as 0f.
                SharedUiComponents.ProgressRing(progress = portfolio.repaidFraction(), modifier = null, size = 0f, strokeWidth = 0f, color = AppColors.primary, content = null, emptyLabel = StringResources.get(R.string.credit_tracking_repaid_caption, composer), composer = composer, changed = 24576, changed1 = 46)
                // The same 16f value used for the card padding is passed again here, between the
                // ring and the texts.
                w.b_2.a(androidx.compose.foundation.layout.c_2.q(padding), composer)
                val textsPolicy = w.q_2.a(w.i.g(4f), startAlignment, composer, 6)
                val textsKey = composer.P
                val textsLocals = composer.n()
                val textsMaterialized = a1.a_2.c(modifier, composer)
                // Column of texts beside the ring
                composer.Y()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.h0()
                }
                o0.d_2.T(setMeasurePolicy, textsPolicy, composer)
                o0.d_2.T(setLocals, textsLocals, composer)
                if (composer.O || composer.L() != textsKey) {
                    LayoutNodes.setCompositeKeyHash(textsKey, composer, textsKey, setKeyHash)
                }
                o0.d_2.T(setModifier, textsMaterialized, composer)
                // The remaining label is upper-cased after lookup, whatever case the resource
                // uses.
                val label = StringResources.get(R.string.credit_tracking_remaining, composer).uppercase()
                val typography = l0.c9_2.a
                val labelStyle = (composer.l(typography) as l0.b9_2).o
                val mutedColor = AppColors.muted
                l0.w8_2.b(label, null, mutedColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, labelStyle, composer, 384, 0, 65530)
                // Slot order matters for credit_tracking_repaid_of: index 0 holds the repaid
                // amount and index 1 the total. For example, repaid 1 200 and total 5 000 fill the
                // slots in that order.
                val repaidArgs = arrayOfNulls<Any>(2)
                val remaining = formatCurrency(portfolio.remainingMinor, currency)
                val amountStyle = (composer.l(typography) as l0.b9_2).f
                val amountWeight = n2.k_2.f
                l0.w8_2.b(remaining, null, AppColors.highlight, 0L, amountWeight, null, 0L, null, null, 0L, 0, false, 0, 0, amountStyle, composer, 196992, 0, 65498)
                repaidArgs[0] = formatCurrency(portfolio.repaidMinor, currency)
                repaidArgs[1] = formatCurrency(portfolio.totalMinor, currency)
                l0.w8_2.b(StringResources.get(R.string.credit_tracking_repaid_of, repaidArgs, composer), null, mutedColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, (composer.l(typography) as l0.b9_2).l, composer, 384, 0, 65530)
                // This q(true) pairs with the texts column's Y() and the next one with the row's.
                // The KPI row therefore lands inside the outer column, below the ring row. The
                // last q(true) pairs with the outer column's Y().
                composer.q(true)
                composer.q(true)
                // Kind 2 reaches the else branch of this same class, which fills the KPI row.
                SharedUiComponents.KpiRow(w0.f_2.b(-917519219, CreditTrackingContent(portfolio, currency, 2), composer), composer, 6)
                composer.q(true)
            }
            else -> {
                // This branch treats the receiver as w.b1_2; any other receiver type makes the
                // cast throw.
                val scope = receiver as w.b1_2
                var changed = flags
                // Worked flags: with flags 0 and composer.g(scope) false, changed becomes 2, and 2
                // and 0x13 = 2, so the items are drawn. With flags 16 it becomes 18, which matches
                // the test, so only composer.P() runs when composer.C() is true.
                if ((changed and 0x6) == 0) {
                    changed = changed or if (composer.g(scope)) 4 else 2
                }
                if ((changed and 0x13) == 18 && composer.C()) {
                    composer.P()
                    return
                }
                val monthlyLabel = StringResources.get(R.string.credit_tracking_monthly, composer)
                val monthly = formatCurrency(portfolio.monthlyMinor, currency)
                // Only the 0xE bits of changed go to each KpiItem; for example, changed 18 passes
                // 2.
                val itemFlags = changed and 0xE
                SharedUiComponents.KpiItem(scope, monthlyLabel, monthly, null, null, 0L, composer, itemFlags, 28)
                val ratio = portfolio.debtRatio
                // A null debtRatio shows an em dash. Otherwise the ratio is printed with no
                // decimals, so 27.6 becomes "28 %".
                SharedUiComponents.KpiItem(
                    scope,
                    StringResources.get(R.string.credit_tracking_debt_ratio, composer),
                    if (ratio != null) "%.0f %%".format(ratio) else "\u2014",
                    null,
                    StringResources.get(R.string.credit_tracking_debt_ratio_hint, composer),
                    // Ratios above 33 % and 25 % get the warning colours
                    when {
                        ratio == null -> AppColors.muted
                        // The comparisons are strict: exactly 33.0 takes the medium colour and
                        // exactly 25.0 takes the low one.
                        ratio > 33.0 -> ProgressColors.high
                        ratio > 25.0 -> ProgressColors.medium
                        else -> ProgressColors.low
                    },
                    composer,
                    itemFlags,
                    4,
                )
            }
        }
    }
}
