package com.talrara.gestionfinancesperso.presentation.charges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.presentation.components.KpiColors
import com.talrara.gestionfinancesperso.presentation.components.KpiRow
import com.talrara.gestionfinancesperso.presentation.components.KpiTile
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.theme.Muted
import com.talrara.gestionfinancesperso.presentation.util.formatMoney

// Summary block: monthly totals, the share of income they take,
// what is left after them, and the list of drafts with their amounts.

@Composable
private fun SummaryBlock(state: ChargesWizardUiState, currency: Currency) {
    val income = state.monthlyIncomeMinor
    val madM = state.mandatoryMonthlyMinor
    val optM = state.optionalMonthlyMinor
    val totalM = madM + optM

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Totaux mensuels présentés en tuiles KPI.
        KpiRow {
            KpiTile(
                label = stringResource(R.string.charges_mandatory_total),
                value = formatMoney(madM, currency),
                color = GoldDeep,
            )
            KpiTile(
                label = stringResource(R.string.charges_optional_total),
                value = formatMoney(optM, currency),
            )
        }

        // With zero or negative income, neither the share nor the remainder is shown. Only the two
        // totals remain.
        if (income > 0L) {
            // Multiplying by 100.0 first makes the division Double, so Long truncation can't drop
            // the fraction. With income 500000 and charges 150000 minor units, pct is 30.0. The
            // guard above rules out division by zero.
            val pct = totalM * 100.0 / income
            KpiRow {
                // Dividing by 0.7 rescales the share so that 70 % of income becomes 100 for the
                // colour scale. A 35 % share is passed as 50.
                KpiTile(
                    label = stringResource(R.string.charges_share_income),
                    value = "%.0f %%".format(pct),
                    reference = stringResource(R.string.charges_income_ref, formatMoney(income, currency)),
                    // Part ramenée à un seuil de 70 % du revenu.
                    color = KpiColors.forPct(pct / 0.7),
                )
                // This can go negative when charges exceed income. Income 200000 against 230000 of
                // charges gives -30000, shown in the over colour.
                val remaining = income - madM - optM
                KpiTile(
                    label = stringResource(R.string.charges_left_after),
                    value = formatMoney(remaining, currency),
                    color = if (remaining >= 0L) KpiColors.ok else KpiColors.over,
                )
            }
        }

        // Détail des charges.
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        ) {
            Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // An empty draft list still draws the card, just with no rows.
                state.drafts.forEach { d ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(d.title, modifier = Modifier.weight(1f))
                        // The amount comes from state.monthlyOf, not a stored field, so it matches
                        // the monthly totals above.
                        Text(formatMoney(state.monthlyOf(d), currency), fontWeight = FontWeight.SemiBold)
                    }
                    Text(
                        text = stringResource(
                            if (d.optional) R.string.charges_optional else R.string.charges_mandatory
                        ),
                        style = MaterialTheme.typography.labelSmall,
                        color = if (d.optional) Muted else GoldDeep,
                    )
                }
            }
        }

        Text(
            text = stringResource(R.string.charges_summary_note),
            style = MaterialTheme.typography.bodySmall,
            color = Muted,
        )
    }
}
