/*
 * Builds two composable content lambdas for the evdalia dashboard from one EvdaliaDashboard and a
 * currency. The first fills a ColumnScope with a progress ring (countdown plus whose turn it is)
 * next to a column showing the pot, the user's own turn and the member count. The second fills a
 * RowScope with a single KpiCell showing the user's net balance. Both return lambdas rather than
 * drawing directly, so the caller decides where they run, and every label comes from string
 * resources.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.components.KpiCell
import app.components.ProgressRing
import app.format.formatDate
import app.format.formatMoney
import app.model.AppCurrency
import app.model.EvdaliaDashboard
import app.model.TurnStatus
import app.theme.Accent
import app.theme.Negative
import app.theme.Positive
import app.theme.TextMuted
import com.talrara.gestionfinancesperso.R
import java.util.Locale

internal fun evdaliaKpiContent(
    data: EvdaliaDashboard,
    currency: AppCurrency,
): @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val turns = data.turns
        val myTurn = data.myTurn
        val daysLeft = data.daysUntilNext
        // Coerced to at least 1, so an empty turn list shows "1" in the subtitle rather than 0; it
        // is used only there, not in the progress.
        val turnCount = turns.size.coerceAtLeast(1)
        // Avancement : tours réalisés sur le nombre total de tours
        val progress = if (turns.isEmpty()) 0.0 else data.completedTurns * 100.0 / turns.size
        // Null days shows a dash, 5 shows "J-5", 0 shows the localized today label, and any
        // negative count shows a check mark.
        val core = if (daysLeft == null) {
            "\u2014"
        } else if (daysLeft > 0L) {
            "J-$daysLeft"
        } else if (daysLeft == 0L) {
            stringResource(R.string.evdalia_today)
        } else {
            "\u2713"
        }
        // Without the user's own turn the ring gets no subtitle.
        val who = if (myTurn == null) {
            null
        } else {
            stringResource(R.string.evdalia_turn_of, myTurn.memberName, turnCount)
        }
        ProgressRing(
            percent = progress,
            color = Accent,
            centerText = core,
            subtitle = who,
        )
        Spacer(Modifier.width(16.dp))
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                stringResource(R.string.evdalia_kpi_pot).uppercase(Locale.ROOT),
                color = TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
            Text(
                formatMoney(data.pot, currency),
                color = Accent,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.headlineSmall,
            )
            // Done turns and pending turns use different strings, both with the formatted turn
            // date.
            val myTurnText = if (myTurn == null) {
                stringResource(R.string.evdalia_my_turn_unknown)
            } else if (myTurn.status == TurnStatus.DONE) {
                stringResource(R.string.evdalia_my_turn_done, formatDate(myTurn.date))
            } else {
                stringResource(R.string.evdalia_my_turn_on, formatDate(myTurn.date))
            }
            Text(myTurnText, style = MaterialTheme.typography.bodySmall)
            Text(
                stringResource(R.string.evdalia_members_count, data.memberCount),
                color = TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

internal fun evdaliaNetKpiContent(
    data: EvdaliaDashboard,
    currency: AppCurrency,
): @Composable RowScope.() -> Unit = {
    // Solde net : la cagnotte n'est comptée qu'une fois son tour perçu
    val net = (if (data.myTurn?.status == TurnStatus.DONE) data.pot else 0L) - data.myContributed
    KpiCell(
        label = stringResource(R.string.evdalia_kpi_net),
        value = formatMoney(net, currency),
        hint = stringResource(R.string.evdalia_kpi_net_hint),
        color = if (net >= 0L) Positive else Negative,
    )
}
