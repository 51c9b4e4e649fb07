/*
 * Renders a list of treasury events as composable content, either handing the list to one of three
 * other event composables or drawing its own layout, depending on the variant. The secondary
 * constructor selects variant 2, the inline layout: a bold title, up to eight event rows, then a
 * hint line. Each row has a fixed-width date column, a weighted description and a signed amount
 * pushed to the row's end.
 */
package app.dashboard

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talrara.gestionfinancesperso.R

import app.budget.TreasuryEventKind
import app.budget.TreasuryEventUi
import app.budget.ui.TreasuryEvents
import app.design.DesignConst
import app.envelope.ForecastEvents
import app.envelope.NegativeAmountColor
import app.envelope.PositiveAmountColor
import app.finance.Currency
import app.format.formatCurrency
import app.format.formatIsoDate
import app.theme.Accent

class EventsContent(
    private val variant: Int,
    private val items: List<TreasuryEventUi>,
    private val currency: Currency,
) : @Composable () -> Unit {
    /**
     * Fixes variant 2, so callers using two arguments always get the inline layout below.
     */
    constructor(items: List<TreasuryEventUi>, currency: Currency) : this(2, items, currency)

    @Composable
    override fun invoke() {
        when (variant) {
            0 -> EventsSection(items, currency)
            1 -> TreasuryEvents(items, currency)

            2 -> {
                Text(
                    stringResource(R.string.treso_events_title),
                    color = DesignConst.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // Only the first eight events are listed, and an empty list still shows the title
                // and the hint.
                for (ev in items.take(8)) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Events without a date repeat every month
                        val dt = ev.epochMs?.let { formatIsoDate(it) }
                            ?: stringResource(R.string.treso_event_monthly)
                        // The fixed 96 dp width keeps descriptions aligned whether a row shows a
                        // date or the monthly text.
                        Text(
                            dt,
                            modifier = Modifier.width(96.dp),
                            color = Accent.muted,
                            fontSize = 13.sp
                        )
                        // RISTOURNE_DUE and RISTOURNE_PAYOUT events place the label inside a
                        // localized template, and every other kind shows the label as is.
                        val desc = when (ev.kind) {
                            TreasuryEventKind.RISTOURNE_DUE -> stringResource(
                                R.string.treso_event_ristourne_due,
                                ev.label
                            )

                            TreasuryEventKind.RISTOURNE_PAYOUT -> stringResource(
                                R.string.treso_event_ristourne_payout,
                                ev.label
                            )

                            else -> ev.label
                        }
                        // The weight takes the width left over after the date and amount, which
                        // keeps the amount at the right edge.
                        Text(
                            desc,
                            modifier = Modifier.weight(1f),
                            color = DesignConst.textPrimary,
                            fontSize = 14.sp
                        )
                        // The sign is added by hand before formatting the absolute value, using a
                        // typographic minus, and zero counts as positive; for example -1250 gives
                        // "−" followed by 1250 formatted in the given currency.
                        val amt =
                            (if (ev.amountMinor >= 0) "+" else "−") + (kotlin.math.abs(ev.amountMinor)
                                .formatCurrency(currency))
                        // The colour uses the same >= 0 test as the sign, so a zero amount is
                        // drawn in the positive colour.
                        Text(
                            amt,
                            color = if (ev.amountMinor >= 0) PositiveAmountColor else NegativeAmountColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                // The hint comes after the rows, so it is shown even when there are no events.
                Text(
                    stringResource(R.string.treso_events_hint),
                    color = Accent.muted,
                    fontSize = 12.sp
                )
            }

            else -> ForecastEvents(items, currency)
        }
    }
}
