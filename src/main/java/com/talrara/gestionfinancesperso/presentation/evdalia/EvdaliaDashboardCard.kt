/*
 * Renders an Evdalia dashboard as one column: a hero card with a countdown ring and the pot, a
 * net-position KPI tile, and, only when turns exist, a titled progress bar over a card that lists
 * each turn. currencyOf turns the caller's currency code into the Currency passed to formatMoney
 * for the pot and the net position. The same cycleProgressPct drives both the hero ring and the
 * sequence bar. MyTurnHero and TurnRow only read the dashboard they are given and keep no state of
 * their own.
 */
package com.talrara.gestionfinancesperso.presentation.evdalia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.EvdaliaDashboard
import com.talrara.gestionfinancesperso.domain.model.EvdaliaTurn
import com.talrara.gestionfinancesperso.domain.model.TurnStatus
import com.talrara.gestionfinancesperso.presentation.components.KpiColors
import com.talrara.gestionfinancesperso.presentation.components.KpiRow
import com.talrara.gestionfinancesperso.presentation.components.KpiTile
import com.talrara.gestionfinancesperso.presentation.components.SectionTitle
import com.talrara.gestionfinancesperso.presentation.components.LinearBar
import com.talrara.gestionfinancesperso.presentation.components.ProgressRing
import com.talrara.gestionfinancesperso.presentation.components.StatusPill
import com.talrara.gestionfinancesperso.presentation.theme.CardGradientStart
import com.talrara.gestionfinancesperso.presentation.theme.Expense
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.theme.Income
import com.talrara.gestionfinancesperso.presentation.theme.Muted
import com.talrara.gestionfinancesperso.presentation.util.formatMoney
import com.talrara.gestionfinancesperso.presentation.util.formatTxDate

/**
 * Evdalia dashboard card: "my turn" hero, net position KPI, and the payout sequence
 * with cycle progress. Purely presentational; renders a [EvdaliaDashboard] as given.
 */

/** Builds a [Currency] from an ISO code; fraction digits fall back to 0 for unknown codes. */
fun currencyOf(code: String): Currency {
    // An unknown code makes getInstance throw, and runCatching turns that into 0.
    // Pseudo-currencies report -1 fraction digits, which coerceAtLeast raises to 0. So "EUR" gives
    // 2, "JPY" gives 0, and an unrecognised code gives 0.
    val digits = runCatching { java.util.Currency.getInstance(code).defaultFractionDigits }
        .getOrDefault(0)
        .coerceAtLeast(0)
    // The numeric code is fixed at 0, and both name and symbol are set to the ISO code itself.
    return Currency(isoCode = code, numericCode = 0, name = code, symbol = code, minorUnits = digits)
}

/**
 * Lays out the hero, the KPI row and the payout sequence with 12dp between each. It takes the
 * currency as a code rather than a Currency and converts it once per composition.
 */
@Composable
fun EvdaliaDashboardCard(dashboard: EvdaliaDashboard, currencyCode: String) {
    // This is rebuilt on every recomposition; both money values in the hero and the KPI tile are
    // formatted with it.
    val cur = currencyOf(currencyCode)
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        MyTurnHero(dashboard, cur)

        // KPIs
        KpiRow {
            // A net position of exactly zero counts as positive and is coloured Income; only
            // negative values use Expense.
            KpiTile(
                label = stringResource(R.string.evdalia_kpi_net),
                value = formatMoney(dashboard.netPositionMinor, cur),
                hint = stringResource(R.string.evdalia_kpi_net_hint),
                valueColor = if (dashboard.netPositionMinor >= 0) Income else Expense,
            )
        }

        // Payout sequence
        if (dashboard.turns.isNotEmpty()) {
            // The title is filled with turnsDone and the turn count, for example 3 and 10. The bar
            // below divides cycleProgressPct by 100, so 40 becomes 0.4f.
            SectionTitle(stringResource(R.string.evdalia_turns_title, dashboard.turnsDone, dashboard.turns.size))
            // Cycle progress bar (fraction = cycle progress %)
            LinearBar(
                progress = (dashboard.cycleProgressPct / 100.0).toFloat(),
                color = GoldDeep,
                height = 8.dp,
            )
            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                Column(Modifier.padding(vertical = 8.dp)) {
                    // Rows appear in the list's own order; the number shown on each chip comes
                    // from turn.order, not from its position in the list.
                    dashboard.turns.forEach { turn -> TurnRow(turn) }
                }
            }
        }
    }
}

@Composable
private fun MyTurnHero(d: EvdaliaDashboard, cur: Currency) {
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = CardGradientStart),
    ) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Counter ring: days until my turn, cycle progress around it.
            ProgressRing(
                pct = d.cycleProgressPct,
                color = GoldDeep,
                centerText = when {
                    // Null is tested first, so the later branches compare a known value: 5 shows
                    // "J-5", 0 shows the "today" text, and any negative count shows a check mark.
                    d.daysToMyTurn == null -> "—"
                    d.daysToMyTurn > 0 -> "J-${d.daysToMyTurn}"
                    d.daysToMyTurn == 0L -> stringResource(R.string.evdalia_today)
                    else -> "✓"
                },
                caption = d.myTurn?.let { stringResource(R.string.evdalia_turn_of, it.order, d.turns.size.coerceAtLeast(1)) },
            )
            Spacer(Modifier.width(16.dp))
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    stringResource(R.string.evdalia_kpi_pot).uppercase(),
                    color = Muted, style = MaterialTheme.typography.labelSmall,
                )
                Text(
                    formatMoney(d.potMinor, cur),
                    color = GoldDeep,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineSmall,
                )
                // A missing myTurn shows the "unknown" text and DONE shows the "done" text with
                // the payout date. CURRENT and UPCOMING both fall through to the "on" text with
                // that same date.
                Text(
                    when {
                        d.myTurn == null -> stringResource(R.string.evdalia_my_turn_unknown)
                        d.myTurn.status == TurnStatus.DONE ->
                            stringResource(R.string.evdalia_my_turn_done, formatTxDate(d.myTurn.payoutEpochMs))
                        else -> stringResource(R.string.evdalia_my_turn_on, formatTxDate(d.myTurn.payoutEpochMs))
                    },
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    stringResource(R.string.evdalia_members_count, d.activeMembers),
                    color = Muted, style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

@Composable
private fun TurnRow(turn: EvdaliaTurn) {
    // Exhaustive when over TurnStatus: adding a status breaks compilation here until it gets a
    // label and colour. The chosen colour tints the order chip, its number and the status pill.
    val (chipText, chipColor) = when (turn.status) {
        TurnStatus.DONE ->
            stringResource(R.string.evdalia_turn_done) to KpiColors.ok
        TurnStatus.CURRENT ->
            stringResource(R.string.evdalia_turn_current) to KpiColors.warn
        TurnStatus.UPCOMING ->
            stringResource(R.string.evdalia_turn_upcoming) to Muted
    }
    // background comes before padding, so the 8% gold highlight for the user's own turn covers the
    // whole row, padding included.
    Row(
        Modifier.fillMaxWidth()
            .background(if (turn.isMe) GoldDeep.copy(alpha = 0.08f) else Color.Transparent)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(28.dp).background(chipColor.copy(alpha = 0.15f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                turn.order.toString(), color = chipColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) makes the name column take the leftover width, which pushes the StatusPill to
        // the row's end edge.
        Column(Modifier.weight(1f)) {
            Text(
                if (turn.isMe) stringResource(R.string.evdalia_turn_me, turn.displayName) else turn.displayName,
                fontWeight = if (turn.isMe) FontWeight.Bold else FontWeight.Medium,
            )
            Text(formatTxDate(turn.payoutEpochMs), color = Muted, style = MaterialTheme.typography.labelSmall)
        }
        StatusPill(text = chipText, color = chipColor)
    }
}
