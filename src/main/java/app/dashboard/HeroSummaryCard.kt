/*
 * Shows a month summary from values the caller has already computed: the remaining amount beside a
 * spent-ratio ring, a strip of incoming, spent and pending amounts, an optional saved-ristourne
 * line, and an optional life-goal progress block. The class only stores these figures. Its invoke
 * extension reads them and builds the layout, so nothing here recomputes or cross-checks them.
 * Every amount goes through formatCurrency with the single currency field.
 */
package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import components.PercentageRow
import components.StatusColors
import app.finance.Currency2
import app.finance.LifeGoal
import app.finance.RistourneHolding
import goals.ProjectProgressBar
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import util.formatCurrency
import util.formatDate

class HeroSummaryCard(val ristourneSaved: Long, val currency: Currency2, val project: LifeGoal?, val projectRistourne: Long, val spentRatio: Double, val monthName: String, val remainingMinor: Long, val incomingMinor: Long, val spentMinor: Long, val pending: Long, val nextPayout: RistourneHolding?): Any() {
  /**
   * As an operator extension on ColumnScope, this can only be invoked where a ColumnScope receiver
   * is in scope, such as inside a parent Column's content.
   */
  @Composable
  operator fun ColumnScope.invoke() {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
      Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1.0f, true), verticalArrangement = Arrangement.spacedBy(2.dp)) {
          Text(text = stringResource(R.string.home_hero_remaining_month, monthName).uppercase(), color = AppColors.neutral, style = MaterialTheme.typography.labelSmall)
          // The balance uses the negative color only when strictly below zero; exactly zero keeps
          // the normal text color.
          Text(text = formatCurrency(remainingMinor, currency), color = if (remainingMinor < 0L) AppColors.negative else AppColors.text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        }
        Spacer(modifier = Modifier.width(12.dp))
        PercentageRow(percentage = spentRatio, size = 80.0f, strokeWidth = 9.0f, label = stringResource(R.string.home_spent_ring))
      }
      // Each of the three cells takes weight 1, so they split the row width equally whatever their
      // text length.
      Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        LabelValue(stringResource(R.string.dashboard_in), formatCurrency(incomingMinor, currency), AppColors.positive, Modifier.weight(1.0f, true))
        LabelValue(stringResource(R.string.dashboard_spent), formatCurrency(spentMinor, currency), AppColors.negative, Modifier.weight(1.0f, true))
        // Pending uses its status color only when above zero; zero or a negative amount falls back
        // to neutral.
        LabelValue(stringResource(R.string.home_hero_pending), formatCurrency(pending, currency), if (pending > 0L) StatusColors.pending else AppColors.neutral, Modifier.weight(1.0f, true))
      }
      if (ristourneSaved > 0L) {
        Text(text = stringResource(R.string.home_ristourne_saved_month, formatCurrency(ristourneSaved, currency)), color = AppColors.accent, style = MaterialTheme.typography.labelSmall)
      }
      // The local copy lets the when branches smart-cast the goal to non-null.
      val lifeGoal = project
      when {
        lifeGoal == null -> run {
        }
        // With no project, or a target of zero or less, nothing is drawn, so the progress text and
        // bar below always get a positive target.
        lifeGoal.targetAmountMinor <= 0L -> run {}
        else -> {
          // The displayed saved total includes the ristourne earmarked for the project. For
          // example, 40000 saved plus 5000 ristourne shows 45000 against a 100000 target, while
          // the bar receives the two amounts separately.
          val effectiveSaved = lifeGoal.savedAmountMinor + projectRistourne
          Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(modifier = Modifier.fillMaxWidth()) {
              Text(text = stringResource(R.string.home_hero_project, lifeGoal.title), modifier = Modifier.weight(1.0f, true), color = AppColors.accent, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.labelMedium)
              val format2 = formatCurrency(effectiveSaved, currency)
              val format3 = formatCurrency(lifeGoal.targetAmountMinor, currency)
              Text(text = stringResource(R.string.home_hero_project_progress, format2, format3), color = AppColors.neutral, style = MaterialTheme.typography.labelSmall)
            }
            ProjectProgressBar(lifeGoal.savedAmountMinor, projectRistourne, lifeGoal.targetAmountMinor, 6.dp)
            val projectRistourne2 = projectRistourne
            val nextPayout2 = nextPayout
            // The detail line appears only when there is a positive project ristourne or a
            // scheduled payout.
            if (projectRistourne2 > 0L || nextPayout2 != null) {
              val parts = buildList {
                if (projectRistourne2 > 0L) {
                  val result = formatCurrency(projectRistourne2, currency)
                  add(stringResource(R.string.home_project_ristourne, result))
                }
                if (nextPayout2 != null) {
                  val result2 = formatCurrency(nextPayout2.netPayoutMinor, currency)
                  val result3 = formatDate(nextPayout2.payoutEpochMs)
                  add(stringResource(R.string.home_project_next_payout, result2, result3))
                }
              }
              // Parts are joined with a middle dot, so with both present the line reads ristourne
              // · next payout, and with only one present no separator appears.
              Text(text = parts.joinToString(" \u00b7 "), color = AppColors.neutral, style = MaterialTheme.typography.labelSmall)
            }
          }
        }
      }
    }
  }
}
