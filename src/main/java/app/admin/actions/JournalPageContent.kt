/*
 * Renders one block of a month's journal page, chosen by the variant number fixed at construction,
 * from a single JournalMonth summary. Every money value is a Long field of that summary passed
 * through MoneyFormat.format with the same Currency formatter, and colours mark the sign: income
 * colour for gains or non-negative results, expense colour for spending or negative results.
 * Variants 0 and 3 share the KpiTiles helper: variant 0 wraps it in KpiRow, and variant 3 runs it
 * on the scope the caller passes as p1. Variants 2, 5 and every other value hand off to separate
 * card composables.
 */
package app.admin.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.finance.Currency
import app.finance.JournalMonth
import app.ui.components.KpiRow
import app.ui.components.KpiTile
import app.ui.components.ProgressBar
import app.dashboard.ui.ProgressColors
import app.util.MoneyFormat
import com.talrara.gestionfinancesperso.R
import kotlin.math.abs

/**
 * An instance is itself a function value: each invoke draws the block picked by variant, using
 * only the summary and formatter given at construction.
 */
class JournalPageContent(
    private val summary: JournalMonth,
    private val formatter: Currency,
    private val variant: Int,
) : (Any?, Composer, Int) -> Unit {

    @Composable
    override fun invoke(p1: Any?, p2: Composer, p3: Int) {
        // Chaque variante rend un bloc différent de la page du journal.
        when (variant) {
            // KpiRow's content lambda must provide a RowScope receiver, since KpiTiles is a
            // RowScope extension.
            0 -> KpiRow { KpiTiles() }

            // Carte du mois : dépenses, variation contre le mois précédent, entrées, net et taux d'épargne.
            1 -> Column(
                Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Totals are read once into locals so that net, labels and colours below all use
                // the same values.
                val out = summary.totalOutMinor
                val inn = summary.totalInMinor
                val savingsRate = summary.savingsRate
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(
                            stringResource(R.string.journal_out_month).uppercase(),
                            color = AppColors.muted,
                            style = MaterialTheme.typography.labelSmall,
                        )
                        Text(
                            MoneyFormat.format(out, formatter),
                            color = AppColors.expense,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.headlineMedium,
                        )
                    }
                    // Variation en % des dépenses, seulement si le mois précédent a des dépenses.
                    val prev = summary.previousMonthOutMinor?.takeIf { it > 0L }
                    // Example: 12000 this month against 10000 before gives (12000 - 10000) * 100.0
                    // / 10000 = 20.0, shown as "+20"; 8000 gives -20.0, shown with the minus sign.
                    // With no earlier spending, or zero, prev is null and no bar is drawn.
                    val delta = prev?.let { (out - it) * 100.0 / it }
                    if (delta != null) {
                        // Zero counts as "+"; abs drops the number's own sign so the chosen sign
                        // character is the only one shown.
                        val sign = if (delta >= 0.0) "+" else "\u2212"
                        // Only a rise is drawn as Danger; an unchanged or lower spend is Success.
                        ProgressBar(
                            stringResource(R.string.journal_delta, sign + "%.0f".format(abs(delta))),
                            if (delta > 0.0) ProgressColors.Danger else ProgressColors.Success,
                        )
                    }
                }
                HorizontalDivider()
                Row(Modifier.fillMaxWidth()) {
                    // Example: 250000 in and 180000 out give a net of 70000, coloured as income;
                    // any negative net takes the expense colour.
                    val net = inn - out
                    LabelValueRow(stringResource(R.string.dashboard_in), MoneyFormat.format(inn, formatter), AppColors.income, Modifier.weight(1f))
                    LabelValueRow(stringResource(R.string.journal_net), MoneyFormat.format(net, formatter), if (net >= 0L) AppColors.income else AppColors.expense, Modifier.weight(1f))
                    // A rate of 12.4 shows as "12 %" in the income colour. A null rate shows an em
                    // dash and, read as 0.0, falls under the threshold of 10, so it takes the
                    // expense colour.
                    LabelValueRow(
                        stringResource(R.string.journal_savings_rate),
                        if (savingsRate != null) "%.0f %%".format(savingsRate) else "\u2014",
                        if ((savingsRate ?: 0.0) >= 10.0) AppColors.income else AppColors.expense,
                        Modifier.weight(1f),
                    )
                }
            }

            // The opening balance alone goes to InfoCard.
            2 -> InfoCard(title = stringResource(id = R.string.journal_opening), value = summary.openingBalanceMinor, formatter = formatter)

            // Carte KPI : rythme (dépense moyenne / jour) + compteurs.
            3 -> (p1 as RowScope).KpiTiles()

            // Synthèse : totaux et solde de clôture.
            4 -> Column(
                Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    stringResource(R.string.journal_totals),
                    color = AppColors.primary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall,
                )
                // The opening line passes no colour; the inflow and outflow lines carry their sign
                // as a text prefix, so the formatted amounts are shown as stored.
                ColoredText(stringResource(R.string.journal_opening), MoneyFormat.format(summary.openingBalanceMinor, formatter), null)
                ColoredText(stringResource(R.string.journal_total_in), "+ " + MoneyFormat.format(summary.totalInMinor, formatter), AppColors.income)
                ColoredText(stringResource(R.string.journal_total_out), "\u2212 " + MoneyFormat.format(summary.totalOutMinor, formatter), AppColors.expense)
                HorizontalDivider()
                // The closing balance is taken from the summary and is not recomputed here from
                // the three lines above.
                val closing = summary.closingBalanceMinor
                ColoredText(
                    stringResource(R.string.journal_closing),
                    MoneyFormat.format(closing, formatter),
                    if (closing < 0L) AppColors.expense else AppColors.primary,
                    bold = true,
                )
                // The count of excluded lines is passed as the string's format argument, and the
                // note is hidden when there are none.
                if (summary.excluded.isNotEmpty()) {
                    Text(
                        stringResource(R.string.journal_excluded_note, summary.excluded.size),
                        color = AppColors.muted,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }

            // Variant 5 shows the warning card. Every other value, negatives included, falls
            // through to the compact card.
            5 -> WarningCard(summary, formatter)

            else -> JournalCompactCard(summary, formatter)
        }
    }

    /**
     * Used by variant 0 inside KpiRow and by variant 3, which casts p1 to RowScope. For variant 3
     * the caller must pass a RowScope as p1, or the cast throws ClassCastException.
     */
    @Composable
    private fun RowScope.KpiTiles() {
        // Average daily spending, formatted like the other amounts.
        KpiTile(
            stringResource(R.string.journal_kpi_daily),
            MoneyFormat.format(summary.avgDailyOutMinor, formatter),
            hint = stringResource(R.string.journal_kpi_daily_hint),
        )
        // KPI volume : transactions comptées + lignes écartées.
        KpiTile(
            stringResource(R.string.journal_kpi_entries),
            summary.entries.size.toString(),
            hint = if (summary.excluded.isNotEmpty()) stringResource(R.string.journal_excluded, summary.excluded.size) else null,
        )
    }
}
