/*
 * Renders the windfall card: the total, one filter chip per option, the figures of the option
 * passed as `selected`, and the actions. The card keeps no state of its own. A chip click only
 * writes that option's id into the shared `selectedId`, while every amount shown and sent comes
 * from `selected`. The caller must therefore derive `selected` from that id for a click to change
 * the figures. Every action is handed to the callbacks.
 */
package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import components.StatusBanner
import components.Tone
import format.formatCurrency
import format.formatDate
import model.Currency
import app.finance.GoalStatus
import app.finance.WindfallAdvice
import app.finance.WindfallOption
import theme.TextMuted
import theme.TextSecondary
import theme.TextStrong

/**
 * Encadré « argent tombé du ciel » : une puce par option, le bilan chiffré de l'option
 * sélectionnée, le bouton de virement et les actions « plus tard » / « autre plan ».
 */
@Composable
internal fun WindfallCard(
    advice: WindfallAdvice,
    currency: Currency,
    selected: WindfallOption,
    selectedId: MutableIntState,
    tag: String,
    key: String,
    others: Int,
    onTransfer: (WindfallOption, tag: String, key: String) -> Unit,
    onLater: () -> Unit,
    onDismiss: () -> Unit,
    onAnother: () -> Unit,
) {
    Card {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                stringResource(R.string.windfall_eyebrow).uppercase(),
                color = TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
            // The title shows the whole windfall total, whereas the amount line and the confirm
            // button below show only the selected option's amount.
            Text(
                stringResource(R.string.windfall_title, formatCurrency(advice.windfall.totalMinor, currency)),
                color = TextStrong,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                stringResource(R.string.windfall_question, advice.baseline.name),
                color = TextSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip is highlighted when its id equals the shared id; if no option id matches,
                // no chip looks selected, yet the figures still follow `selected`.
                advice.options.forEach { option ->
                    FilterChip(
                        selected = option.id == selectedId.intValue,
                        onClick = { selectedId.intValue = option.id },
                        label = { Text(stringResource(R.string.windfall_share, option.sharePct)) },
                    )
                }
            }
            Text(
                stringResource(R.string.windfall_amount, formatCurrency(selected.amountMinor, currency)),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.titleSmall,
            )
            val plan = selected.plan
            // A reached goal replaces the whole simulation with a success banner, so the
            // months-sooner, required-drop and progress lines appear only while the goal is not
            // reached.
            if (plan.status == GoalStatus.REACHED) {
                StatusBanner(stringResource(R.string.windfall_sim_reached), Tone.Success)
            } else {
                // A null, zero or negative gain hides this line: a gain of 3 shows it with 3 and
                // the formatted projected date, while 0 shows nothing. A null projected date still
                // shows the line, with an empty date argument.
                val sooner = selected.monthsSooner?.takeIf { it > 0 }
                if (sooner != null) {
                    Text(
                        stringResource(
                            R.string.windfall_sim_sooner,
                            sooner,
                            plan.projectedDateEpochMs?.let { formatDate(it) }.orEmpty(),
                        ),
                        color = TextSecondary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Same filter as above: a null or zero drop hides the required-effort line.
                val drop = selected.requiredDropMinor?.takeIf { it > 0L }
                if (drop != null) {
                    // Effort mensuel actuel, puis effort une fois allégé de la baisse requise.
                    val monthly = advice.baseline.monthlyMinor ?: 0L
                    Text(
                        stringResource(
                            R.string.windfall_sim_required,
                            formatCurrency(monthly, currency),
                            formatCurrency(monthly - drop, currency),
                        ),
                        color = TextSecondary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Compares the saved amount with the target, both taken from the selected option's
                // plan.
                Text(
                    stringResource(
                        R.string.windfall_sim_progress,
                        formatCurrency(plan.savedMinor, currency),
                        formatCurrency(plan.targetMinor, currency),
                    ),
                    color = TextMuted,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            Text(
                stringResource(R.string.windfall_transfer_hint),
                color = TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
            // The transfer callback receives the selected option, with `tag` and `key` passed
            // through untouched; this click does not call onDismiss.
            Button(
                onClick = { onTransfer(selected, tag, key) },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.windfall_confirm, formatCurrency(selected.amountMinor, currency)))
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // Postponing calls onLater first, then onDismiss, within the same click. The
                // other-plan button calls only onAnother and does not dismiss.
                TextButton(onClick = {
                    onLater()
                    onDismiss()
                }) {
                    Text(stringResource(R.string.windfall_later))
                }
                TextButton(onClick = onAnother) {
                    Text(stringResource(R.string.windfall_another))
                }
            }
            // The `others` count is shown only when positive; zero or a negative value hides the
            // line.
            if (others > 0) {
                Text(
                    stringResource(R.string.windfall_others, others),
                    color = TextMuted,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
