/*
 * Lays out a savings bottom sheet. It shows a title and intro, then a slider that writes the
 * chosen percent straight into the caller's keepPercent state. Two stat tiles show the saved
 * amount and the remaining spend, followed by an optional effect line and two actions. The slider
 * only changes keepPercent; the caller gets the value through onKeep when the pill button is
 * tapped, while the skip button calls onConfirm with no value. monthlySavings is supplied by the
 * caller, so the tiles show whatever amount it derived rather than a figure computed from the
 * slider here.
 */
package app.budget.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talrara.gestionfinancesperso.R
import app.util.formatMoney
import app.util.formatMonthYear
import app.finance.Currency
import app.finance.Treasury
import app.finance.TreasuryPoint
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.dashboard.ui.TextSecondary

/**
 * Contenu de la feuille d’épargne : pourcentage mis de côté chaque mois
 * et son effet sur la trésorerie.
 */
@Composable
internal fun SavingsSheetContent(
    budget: Treasury,
    effects: List<TreasuryPoint>,
    currency: Currency,
    keepPercent: MutableFloatState,
    onKeep: (Float) -> Unit,
    onConfirm: () -> Unit,
    monthlySavings: Long,
) {
    Column(
        modifier = w.b_2.i(Modifier.fillMaxWidth())
            .padding(horizontal = 20.dp)
            .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text(stringResource(R.string.treso_savings_title), color = AppColors.TextPrimary, fontSize = 20.sp, fontWeight = n2.k_2.f)
        Text(
            stringResource(R.string.treso_savings_intro),
            color = TextSecondary,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.treso_savings_i_set_aside), modifier = Modifier.weight(1f), color = AppColors.TextPrimary, fontSize = 15.sp)
            // Shows the raw float through Float.toString, so a slider value of 12 appears as 12.0
            // followed by a space and the percent sign.
            Text("${keepPercent.floatValue} %", color = SavingsAccent, fontSize = 28.sp, fontWeight = n2.k_2.f)
        }
        // Range 0 to 30 with 29 intermediate steps gives 31 stops one apart, so the value snaps to
        // whole percents 0, 1, ... 30. Each drag writes keepPercent directly, which recomposes
        // this content with the new figure.
        Slider(
            value = keepPercent.floatValue,
            onValueChange = { keepPercent.floatValue = it },
            valueRange = 0f..30f,
            steps = 29,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            SavingsStat(
                stringResource(R.string.treso_savings_per_month),
                formatMoney(monthlySavings, currency),
                SavingsAccentSoft,
                SavingsAccent,
                Modifier.weight(1f),
            )
            // Remaining spend is monthlyBudget minus monthlySavings in minor units, formatted in
            // the same currency. For example, 200000 minus 30000 gives 170000.
            SavingsStat(
                stringResource(R.string.treso_savings_max_spend),
                formatMoney(budget.monthlyBudget - monthlySavings, currency),
                AppColors.SpendAccent,
                TextSecondary,
                Modifier.weight(1f),
            )
        }

        (pg.l_2.I(effects) as TreasuryPoint?)?.let { p ->
            Text(
                stringResource(R.string.treso_savings_effect, formatMonthYear(p.year, p.month), formatMoney(p.balanceMinor, currency), formatMoney(budget.lowestBalance(), currency)),
                color = AppColors.TextPrimary,
                fontSize = 13.sp,
                lineHeight = 18.sp,
            )
        }
        // A styled Text acts as the primary button. It is clipped before the background so the
        // fill follows the fully rounded pill, and it is made clickable with Role.Button for
        // accessibility. Padding comes last, so the touch area includes it. A tap passes the
        // current slider value to onKeep.
        Text(
            stringResource(R.string.treso_savings_keep, keepPercent.floatValue),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .clip(RoundedCornerShape(999.dp))
                .background(AppColors.Primary)
                .clickable(role = Role.Button) { onKeep(keepPercent.floatValue) }
                .padding(14.dp),
            color = SavingsOnPrimary,
            fontWeight = n2.k_2.f,
            textAlign = TextAlign.Center,
        )
        // The skip action calls onConfirm directly and never reports keepPercent.
        TextButton(
            onClick = onConfirm,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        ) {
            Text(stringResource(R.string.treso_savings_skip))
        }
    }
}
