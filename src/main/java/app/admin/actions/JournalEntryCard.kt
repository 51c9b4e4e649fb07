/*
 * Renders one journal entry as a row with three parts: a padded number badge, a weighted
 * description column, and an end-aligned amount column. Each node is built in the same order: a
 * measure policy, composer.n() locals and a modifier from a1.a_2.c, then composer.Y(), then either
 * composer.m(constructor) when composer.O is true or composer.h0(), then the policy, locals,
 * key-hash and modifier setters. Each of the three composer.Y() calls is balanced by a
 * composer.q(true), and the columns close before the row. The text comes from entry, details,
 * context and currencyFormatter.
 */
package app.admin.actions

import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import com.talrara.gestionfinancesperso.R
import app.core.a8_2
import format.Formatters
import app.graphics.w_2
import l0.b9_2
import l0.c9_2
import l0.w8_2
import model.CurrencyFormat
import model.EntryDetails
import app.finance.JournalEntry
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import w.z0_2

class JournalEntryCard(
    val entry: JournalEntry,
    val color: Long,
    val details: EntryDetails,
    val context: Context,
    val currencyFormatter: CurrencyFormat,
) : (w.s_2, o0.o_2, Int) -> Unit {
    override fun invoke(
        cardScope: w.s_2,
        composer: o0.o_2,
        changed: Int,
    ) {
        val entry = this.entry
        val splits = entry.splits
        // The body is reduced to composer.P() only when the bits of changed under 0x11 equal
        // exactly 16 and composer.C() returns true; any other combination renders the whole row.
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            // Row: number badge, description column, amount column
            val modifier = a1.o_2.a
            val rowModifier = androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), 12f)
            val centerVertically = a1.b_2.A
            val rowPolicy = z0_2.b(w.i.a, centerVertically, composer, 48)
            val rowKeyHash = composer.P
            val rowLocals = composer.n()
            val rowMaterialized = a1.a_2.c(rowModifier, composer)
            val constructor = z1.j_2.b
            composer.Y()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.h0()
            }
            val setMeasurePolicy = z1.j_2.f
            o0.d_2.T(setMeasurePolicy, rowPolicy, composer)
            val setLocals = z1.j_2.e
            o0.d_2.T(setLocals, rowLocals, composer)
            val setKeyHash = z1.j_2.g
            // The key-hash setter runs only when composer.O is true or composer.L() differs from
            // the hash read into rowKeyHash before the node was started.
            if (composer.O || composer.L() != rowKeyHash) {
                oc.c_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            val setModifier = z1.j_2.d
            o0.d_2.T(setModifier, rowMaterialized, composer)
            val runningBalance = entry.runningBalance
            // "%03d" pads the entry number to at least three digits, so 7 becomes "007" and 42
            // becomes "042", while 1234 stays "1234".
            val number = String.format("%03d", entry.number)
            val color = this.color
            val badgeBackground = androidx.compose.foundation.a_2.b(modifier, w_2.b(0.1f, color), b0.e_2.b(8f))
            val spacing = 2f
            val badgeModifier = androidx.compose.foundation.layout.a_2.i(badgeBackground, 6f, spacing)
            val typography = c9_2.a
            val badgeStyle = (composer.l(typography) as b9_2).o
            val bold = n2.k_2.f
            val weight = 1.0f
            w8_2.b(number, badgeModifier, color, 0L, bold, null, 0L, null, null, 0L, 0, false, 0, 0, badgeStyle, composer, 196608, 0, 65496)
            w.b_2.a(androidx.compose.foundation.layout.c_2.q(10f), composer)
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight " + 1.0f + "; must be greater than zero")
            }
            // The weight is the literal 1.0f with fill true, so the description column takes
            // whatever width the badge, the 10f spacer and the amount column leave.
            val weightElement = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight, true)

            // Description column taking the remaining width
            val columnPolicy = w.q_2.a(w.i.g(spacing), a1.b_2.D, composer, 6)
            val columnKeyHash = composer.P
            val columnLocals = composer.n()
            val columnMaterialized = a1.a_2.c(weightElement, composer)
            composer.Y()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.h0()
            }
            o0.d_2.T(setMeasurePolicy, columnPolicy, composer)
            o0.d_2.T(setLocals, columnLocals, composer)
            if (composer.O || composer.L() != columnKeyHash) {
                oc.c_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            o0.d_2.T(setModifier, columnMaterialized, composer)
            val context = this.context
            // A note that is null, empty or only whitespace falls back to the category label of
            // entry.firstSplit(); a note of "  " therefore shows the category instead.
            val noteText = details.note?.takeIf { text -> text.isNotBlank() }
                ?: Formatters.categoryLabel(context, entry.firstSplit().category)
            val bodyStyle = (composer.l(typography) as b9_2).k
            w8_2.b(noteText, null, 0L, 0L, n2.k_2.d, null, 0L, null, null, 0L, 2, false, 2, 0, bodyStyle, composer, 196608, 3120, 55262)
            val splitCount = splits.size
            val currencyFormatter = this.currencyFormatter
            // With two or more splits, a heading with the split count and one muted line per split
            // follow the note; with fewer, only the first split's category label is shown.
            if (splitCount > 1) {
                // Each branch pairs its own composer.U call with a composer.q(false) before the
                // column is closed below.
                composer.U(1323149844)
                val splitTitle = a8_2.b(R.string.journal_split, arrayOf<Any>(splits.size), composer)
                val splitTitleStyle = (composer.l(typography) as b9_2).o
                w8_2.b(splitTitle, null, AppColors.muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, splitTitleStyle, composer, 384, 0, 65530)

                for (line in splits) {
                    // Each line is two spaces, a middle dot, the split's category label, a dash,
                    // and its posting amount formatted with currencyFormatter, as in "  ·
                    // <category> — <amount>".
                    val lineText = "  · " + Formatters.categoryLabel(
                        context,
                        line.category,
                    ) + " — " + Formatters.formatAmount(line.posting.amount, currencyFormatter)
                    val lineStyle = (composer.l(c9_2.a) as b9_2).o
                    w8_2.b(lineText, null, AppColors.muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, lineStyle, composer, 384, 0, 65530)
                }
                composer.q(false)
            } else {
                composer.U(1323693212)
                val categoryText = Formatters.categoryLabel(context, entry.firstSplit().category)
                val categoryStyle = (composer.l(typography) as b9_2).o
                w8_2.b(categoryText, null, AppColors.muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, categoryStyle, composer, 384, 0, 65530)
                composer.q(false)
            }
            // Closes the description column; the row stays open until after the amount column
            // closes.
            composer.q(true)

            // Amount column, aligned to the end
            val endAlignment = a1.b_2.F
            val amountPolicy = w.q_2.a(w.i.c, endAlignment, composer, 48)
            val amountKeyHash = composer.P
            val amountLocals = composer.n()
            val amountMaterialized = a1.a_2.c(modifier, composer)
            val amountConstructor = z1.j_2.b
            composer.Y()
            if (composer.O) {
                composer.m(amountConstructor)
            } else {
                composer.h0()
            }
            o0.d_2.T(z1.j_2.f, amountPolicy, composer)
            o0.d_2.T(z1.j_2.e, amountLocals, composer)
            val amountKeySetter = z1.j_2.g
            if (composer.O || composer.L() != amountKeyHash) {
                oc.c_2.s(amountKeyHash, composer, amountKeyHash, amountKeySetter)
            }
            o0.d_2.T(z1.j_2.d, amountMaterialized, composer)
            // The prefix is "+ " for income and otherwise a typographic minus "− ", not a hyphen,
            // and the formatted amount follows it in this.color.
            w8_2.b((if (entry.isIncome) "+ " else "− ") + Formatters.formatAmount(entry.amount, currencyFormatter), null, color, 0L, n2.k_2.e, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 196608, 0, 131034)
            val runningText = a8_2.b(
                R.string.journal_running,
                (arrayOf<Any>(
                    (Formatters.formatAmount(runningBalance, currencyFormatter)),
                )),
                composer,
            )
            val runningStyle = (composer.l(c9_2.a) as b9_2).o
            // The running balance turns AppColors.accent only when it is below zero, so -1 shows
            // in accent while 0 stays muted.
            w8_2.b(runningText, null, if (runningBalance < 0L) AppColors.accent else AppColors.muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, runningStyle, composer, 0, 0, 65530)
            composer.q(true)
            // Closes the outer row node, matching the composer.Y() that started it.
            composer.q(true)
        }
    }
}
