/*
 * Builds the content of one envelope adjustment card as a ColumnScope lambda, so the caller places
 * it inside its own card container. The card only displays values the caller has already worked
 * out: whether the envelope is over pace, its current and proposed monthly amounts, and the change
 * between them as an amount and a percentage. Checking the box calls onToggle. While it is
 * checked, an amount field appears whose text is held by the caller and updated through
 * onAmountTextChange.
 */
package app.budget.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import app.util.formatCurrency
import kotlin.math.abs
import app.finance.Currency
import app.budget3.EnvelopeAdjustProposal
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.dashboard.ui.ProgressColors
import app.dashboard.ui.StatusChip

internal fun adjustCard(
    checked: Boolean,
    amountText: String,
    onAmountTextChange: (String) -> Unit,
    onToggle: () -> Unit,
    it: EnvelopeAdjustProposal,
    over: Boolean,
    currentAmount: Long,
    currency: Currency,
    newAmount: Long,
    delta: Long,
    deltaPct: Double,
): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The new checked value is dropped and onToggle must flip the caller's state. The box
            // only changes when the caller passes a new checked value back.
            Checkbox(checked = checked, onCheckedChange = { onToggle() })
            Text(
                text = it.title,
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall,
            )
            // The over flag picks both the reason text and the color: the over string in alert
            // color, or the under string in healthy color. pacePct is rounded to a whole number,
            // so 104.6 appears as 105 in the message.
            StatusChip(
                text =
                    stringResource(
                        if (over) R.string.adjust_reason_over else R.string.adjust_reason_under,
                        "%.0f".format(it.pacePct),
                    ),
                color = if (over) ProgressColors.alert else ProgressColors.healthy,
            )
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.adjust_current_month),
                    color = AppColors.muted,
                    style = MaterialTheme.typography.labelSmall,
                )
                Text(
                    text = formatCurrency(currentAmount, currency),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Text(
                text = "→",
                modifier = Modifier.padding(horizontal = 8.dp),
                color = AppColors.muted,
            )
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                Text(
                    text = stringResource(R.string.adjust_new_month),
                    color = AppColors.muted,
                    style = MaterialTheme.typography.labelSmall,
                )
                Text(
                    text = formatCurrency(newAmount, currency),
                    color = AppColors.accent,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // Zero counts as positive and gets a plus sign. Negatives use the minus character
                // rather than a hyphen. The amount is passed through abs, so the sign is not shown
                // twice.
                val sign = if (delta >= 0) "+" else "−"
                // The percent takes its own sign from %+, so a deltaPct of 12.4 reads (+12 %) and
                // -3.6 reads (-4 %). Only a strict increase is colored alert; a zero change is
                // healthy.
                Text(
                    text = sign + formatCurrency(abs(delta), currency) + " (%+.0f %%)".format(deltaPct),
                    color = if (delta > 0L) ProgressColors.alert else ProgressColors.healthy,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        // The field exists only while the proposal is checked. This card does not clear amountText
        // when the field is hidden, so whatever text the caller keeps comes back when the box is
        // checked again.
        if (checked) {
            OutlinedTextField(
                value = amountText,
                onValueChange = onAmountTextChange,
                modifier = Modifier.fillMaxWidth(),
                label = LocalizedLabel.adjustAmount,
                trailingIcon = { AmountFieldTrailingIcon(amountText, currency, onAmountTextChange) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
            )
        }
    }
}
