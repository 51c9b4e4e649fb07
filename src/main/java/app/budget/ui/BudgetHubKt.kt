/*
 * Renders the budget hub and its cushion screen from a ForecastUiState, deriving totals,
 * percentages and day counts at composition time from the summary lines, the income plan,
 * CycleCalendar and the system clock. BudgetHubContent stacks a hero card, optional alert rows, a
 * tile grid and a final bordered row, and reports every tap through its callbacks, mostly
 * onSection with a key such as "incomes" or "orphans". None of these composables change state
 * themselves; they only read it and call back. CushionSection, BudgetSummaryCard and the small row
 * helpers are the other entry points; LabelValueText and ClickableLabelValueRow are shared by
 * them.
 */
package app.budget.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.outlined.SouthWest
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import app.budget.ForecastUiState
import app.cycle.CycleCalendar
import app.dashboard.ui.HubAccentColor
import app.dashboard.ui.HubAccentSoftColor
import app.dashboard.ui.HubCardBorderColor
import app.dashboard.ui.HubHintTextColor
import app.dashboard.ui.HubTileGrid
import app.dashboard.ui.HubTileSpec
import app.dashboard.ui.TopBar
import app.finance.Currency
import app.finance.IncomeStatus
import app.ui.theme.ButtonPrimary
import app.ui.theme.HeroAccent
import app.ui.theme.HeroAmount
import app.ui.theme.HeroBackground
import app.ui.theme.HeroMuted
import app.util.formatCurrency
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Label colour of the income-gap alert row; BudgetHubColors fills that row.
 */
val AccentLabelValueRowColors = Color(0xFF8A231B)

val BudgetHubColors = Color(0xFFF8E4E1)

val CushionReadyColors = Color(0xFF7A3E06)

val CushionTodoColors = Color(0xFFF8EAD6)

/**
 * Text colour of the cushion "ready" badge and of the "nothing to adjust" note; OrphanColors is
 * their fill.
 */
val AlertColors = Color(0xFF1F5F23)

val OrphanColors = Color(0xFFE7F1E7)

// labelColor tints the icon and both texts; valueColor fills the row.
@Composable
fun ClickableLabelValueRow(
  label: String,
  value: String,
  labelColor: Color,
  valueColor: Color,
  onClick: () -> Unit,
) {
  // Modifier order matters: clip comes before background and clickable so both the fill and the
  // ripple follow the 14dp corners, and padding comes after clickable so the whole padded area is
  // the touch target.
  Row(
    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(valueColor)
      .clickable(role = Role.Button, onClick = onClick).padding(horizontal = 14.dp, vertical = 12.dp),
    horizontalArrangement = Arrangement.spacedBy(10.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The icon is decorative, so contentDescription is null and screen readers announce only the
    // two texts.
    Icon(imageVector = g8.u8.a(), contentDescription = null, modifier = Modifier.size(20.dp), tint = labelColor)
    // weight(1F) lets the label take the free width, pushing the value text to the row's end.
    Text(text = label, modifier = Modifier.weight(1F), color = labelColor,
      style = MaterialTheme.typography.bodyMedium)
    Text(text = value, color = labelColor, fontWeight = n2.k_2.f, style = MaterialTheme.typography.bodyMedium)
  }
}

@Composable
fun BudgetHubContent(
  state: ForecastUiState,
  currency: Currency,
  onShiftMonth: (Int) -> Unit,
  onSection: (String) -> Unit,
  onAdjust: () -> Unit,
  onAssistant: () -> Unit,
  onCredits: () -> Unit,
  onAddEnvelope: () -> Unit,
  onDaf: () -> Unit,
): Unit {
  // With no budget summary the hub renders nothing at all, not even the month header.
  val summary = state.budgetSummary ?: return
  // totalAllocated is the sum of executedMinor and totalSpent the sum of monthExecutedMinor over
  // all summary lines, both in minor units; an empty list gives 0 for both.
  val totalAllocated = summary.lines.sumOf { it.executedMinor }
  val totalSpent = summary.lines.sumOf { it.monthExecutedMinor }
  val remaining = totalAllocated - totalSpent
  val incomes = state.incomes
  // Part of the budget not covered by the planned incomes
  val gapIncomes = if (incomes != null && incomes.sumCurrentItems() > 0L) {
    // Example: totalAllocated 50000 against planned incomes of 42000 gives a gap of 8000; with
    // incomes of 60000 the difference is negative and the gap is clamped to 0, so the alert row
    // stays hidden.
    val gap = totalAllocated - incomes.sumCurrentItems()
    if (gap > 0L) gap else 0L
  } else 0L
  Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
    BudgetMonthHeader(state, onShiftMonth)
    Column(
      modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(HeroBackground).padding(18.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
      Row(verticalAlignment = Alignment.Bottom) {
        // A remaining of exactly 0 counts as "left", not "over".
        Text(text = stringResource(
          if (remaining >= 0) R.string.budget_home_left else R.string.budget_home_over
        ).uppercase(), modifier = Modifier.weight(1F), color = HeroAccent, fontWeight = n2.k_2.f,
          style = MaterialTheme.typography.labelLarge)
        Text(text = stringResource(R.string.budget_home_of,
          formatCurrency(totalAllocated, currency)), color = HeroMuted, style = MaterialTheme.typography.bodySmall)
      }
      // The amount is shown without sign; the label above tells which case it is. Example:
      // allocated 50000, spent 62000 gives remaining -12000, shown as 12000 under the "over"
      // label.
      Text(text = formatCurrency(Math.abs(remaining), currency), color = HeroAmount, fontWeight = n2.k_2.f,
        style = MaterialTheme.typography.headlineMedium)
      Box(
        modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(4.dp))
          .background(HeroAmount.copy(alpha = 0.2F))
      ) {
        // Filled part: share of the budget already spent
        Box(
          modifier = Modifier.fillMaxWidth(
            if (totalAllocated > 0L) (totalSpent.toFloat() / totalAllocated).coerceIn(0F, 1F) else 0F
          ).fillMaxHeight().background(if (remaining >= 0L) HeroAccent else Color(0xFFE57368))
        )
      }
      // The percentage uses Long integer division, so it truncates: spent 12345 of 50000 gives
      // 1234500 / 50000 = 24. A zero budget shows 0 and avoids dividing by zero.
      val spentText = stringResource(R.string.budget_home_spent,
        formatCurrency(totalSpent, currency),
        if (totalAllocated > 0L) ((totalSpent * 100 / totalAllocated).toInt()) else 0)
      // "Current" means the cycle CycleCalendar maps now to, which may differ from the calendar
      // month.
      val (currentYear, currentMonth) = CycleCalendar.getCycleForMillis(System.currentTimeMillis())
      // Viewed cycle equals the current one, so the text shows the day within the cycle and the
      // cycle length.
      val periodText = if (state.year == currentYear && state.month == currentMonth) {
        val (dayOfCycle, cycleLength) =
          CycleCalendar.dayOfCycle(state.year, state.month, System.currentTimeMillis())
        stringResource(R.string.budget_home_day, dayOfCycle, cycleLength)
      } else if (state.year >= currentYear && (state.year != currentYear || state.month >= currentMonth)) {
        stringResource(R.string.budget_home_future)
      } else {
        stringResource(R.string.budget_home_past)
      }
      Text(text = "$spentText · $periodText", color = HeroMuted, style = MaterialTheme.typography.bodySmall)
      // The next pay date only makes sense for the current cycle
      if (isToday(state.year, state.month)) {
        // When no next pay date can be derived for this pay cycle (null), the line is omitted.
        val nextPay = CycleCalendar.nextPayDate(System.currentTimeMillis(), state.payCycle)
        if (nextPay != null) {
          // The whole-day difference is truncated and then 1 is added. Example: pay due in 36
          // hours gives 129600000 / 86400000 = 1, plus 1 = 2 days; due in 2 hours gives 0 + 1 = 1.
          // The floor of 1 keeps a date already passed from showing 0 or less.
          val daysUntilPay = ((nextPay - System.currentTimeMillis()) / 86400000L + 1L).coerceAtLeast(1L)
          Text(text = stringResource(R.string.budget_next_pay,
            SimpleDateFormat("d MMM", Locale.getDefault()).format(Date(nextPay)),
            daysUntilPay.toInt()), color = HeroAccent, fontWeight = h8.m0_2.a(),
            style = MaterialTheme.typography.bodySmall)
        }
      }
      // Each box has weight 1, so if only one of the two is shown it takes the whole row.
      Row(modifier = Modifier.padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        if (incomes != null && incomes.sumCurrentItems() > 0L) {
          LabelValueText(
            label = stringResource(R.string.budget_hub_received),
            value = stringResource(R.string.budget_hub_of_planned,
              formatCurrency(incomes.sumReceivedItems(), currency),
              formatCurrency(incomes.sumCurrentItems(), currency)),
            modifier = Modifier.weight(1F),
          )
        }
        val balance = state.balanceMinor
        // The balance is shown only while viewing the current cycle, even when balanceMinor is
        // set.
        if (balance != null && isToday(state.year, state.month)) {
          LabelValueText(stringResource(R.string.budget_hub_balance),
            formatCurrency(balance, currency), Modifier.weight(1F))
        }
      }
    }
    // Tapping the gap alert opens the same "incomes" section as the incomes tile.
    if (gapIncomes > 0L) {
      ClickableLabelValueRow(
        label = stringResource(R.string.budget_hub_alert_gap, formatCurrency(gapIncomes, currency)),
        value = stringResource(R.string.budget_hub_alert_gap_cta),
        labelColor = AccentLabelValueRowColors, valueColor = BudgetHubColors,
        onClick = { onSection("incomes") },
      )
    }
    // The orphan alert and the orphans tile both route to the "orphans" section key.
    if (state.orphanCount > 0) {
      ClickableLabelValueRow(
        label = stringResource(R.string.budget_home_orphans, state.orphanCount),
        value = stringResource(R.string.budget_home_orphans_cta),
        labelColor = CushionReadyColors, valueColor = CushionTodoColors,
        onClick = { onSection("orphans") },
      )
    }
    TopBar(stringResource(R.string.budget_hub_menu))
    // Counts income items with status LATE; with no income data it is 0, and the incomes tile
    // shows its plain subtitle.
    val lateCount = if (incomes != null) incomes.items.count { it.status == IncomeStatus.LATE } else 0
    // Tiles appear in list order. The orphans tile carries orphanCount as its badge and drops its
    // subtitle while the count is above 0; the accounts tile shows accountsSummary.totalMinor when
    // a summary exists, otherwise a generic subtitle.
    HubTileGrid(listOf(
      HubTileSpec(
        title = stringResource(R.string.budget_hub_tile_envelopes),
        icon = d8.wb_2.a(),
        subtitle = stringResource(R.string.budget_hub_tile_envelopes_sub, summary.lines.size),
        onClick = { onSection("envelopes") },
      ),
      HubTileSpec(
        title = stringResource(R.string.budget_incomes_title),
        icon = Icons.Outlined.SouthWest,
        subtitle = if (lateCount > 0) {
          // Shown when at least one income is late, with the count filled into the text.
          stringResource(R.string.budget_hub_tile_incomes_late, lateCount)
        } else {
          stringResource(R.string.budget_hub_tile_incomes_sub)
        },
        onClick = { onSection("incomes") },
      ),
      HubTileSpec(
        title = stringResource(R.string.budget_hub_tile_adjust),
        icon = g8.r8_2.a(),
        subtitle = stringResource(R.string.budget_hub_tile_adjust_sub),
        onClick = { onAdjust() },
      ),
      HubTileSpec(
        title = stringResource(R.string.budget_hub_tile_orphans),
        icon = Icons.Outlined.Inbox,
        subtitle = if (state.orphanCount > 0) null else stringResource(R.string.budget_hub_tile_orphans_none),
        badge = state.orphanCount,
        onClick = { onSection("orphans") },
      ),
      HubTileSpec(
        title = stringResource(R.string.budget_hub_tile_remaining),
        icon = Icons.Outlined.FavoriteBorder,
        subtitle = stringResource(R.string.budget_hub_tile_remaining_sub),
        onClick = { onSection("remaining") },
      ),
      HubTileSpec(
        title = stringResource(R.string.budget_hub_tile_cash),
        icon = d8.la.a(),
        subtitle = stringResource(R.string.treso_tile_sub),
        onClick = { onSection("treasury") },
      ),
      HubTileSpec(
        title = stringResource(R.string.accounts_title),
        icon = g8.x7_2.a(),
        subtitle = state.accountsSummary?.let { formatCurrency(it.totalMinor, currency) }
          ?: stringResource(R.string.accounts_tile_sub),
        onClick = { onSection("accounts") },
      ),
      HubTileSpec(
        title = stringResource(R.string.budget_hub_tile_redo),
        icon = g8.i.a(),
        subtitle = stringResource(R.string.budget_hub_tile_redo_sub),
        onClick = { onAssistant() },
      ),
      HubTileSpec(
        title = stringResource(R.string.budget_hub_tile_credits),
        icon = d8.vb_2.a(),
        subtitle = stringResource(R.string.budget_hub_tile_credits_sub),
        onClick = { onCredits() },
      ),
      HubTileSpec(
        title = stringResource(R.string.budget_hub_tile_add),
        icon = d8.hc_2.a(),
        subtitle = stringResource(R.string.budget_hub_tile_add_sub),
        onClick = { onAddEnvelope() },
      ),
    ))
    // Clip, background and border share the 18dp shape so the outline and the fill line up; the
    // whole row calls onDaf.
    Row(
      modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(Color(0xFFFFFCF7))
        .border(1.5.dp, HubAccentColor, RoundedCornerShape(18.dp))
        .clickable(role = g2.g_2.a(), onClick = onDaf).padding(14.dp),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // A 40dp box with 20dp corners is a full circle behind the 20dp icon.
      Box(
        modifier = Modifier.size(40.dp).clip(RoundedCornerShape(20.dp)).background(HubAccentSoftColor),
        contentAlignment = Alignment.Center,
      ) {
        Icon(imageVector = eh.a_2.a(), contentDescription = null, modifier = Modifier.size(20.dp),
          tint = HubAccentColor)
      }
      Column(modifier = Modifier.weight(1F), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(text = stringResource(R.string.budget_hub_daf_label).uppercase(), color = HubAccentColor,
          fontWeight = h8.m0_2.a(), style = MaterialTheme.typography.labelSmall)
        Text(text = stringResource(R.string.budget_hub_daf_text), fontWeight = h8.m0_2.b(),
          style = MaterialTheme.typography.bodyMedium)
      }
      Icon(imageVector = d8.ea_2.a(), contentDescription = null, tint = HubAccentColor)
    }
  }
}

/**
 * Passes state.incomes, state.incomePlan and the total budget to IncomeForecastCard.
 */
@Composable
fun BudgetSummaryCard(
  state: ForecastUiState,
  currency: Currency,
): Unit {
  // Same total as in BudgetHubContent, but a missing summary yields 0 instead of skipping the
  // card.
  val totalAllocated = state.budgetSummary?.lines?.sumOf { it.executedMinor } ?: 0L
  IncomeForecastCard(state.incomes, state.incomePlan, totalAllocated, currency)
}

@Composable
fun CushionSection(
  state: ForecastUiState,
  currency: Currency,
  onAdjust: () -> Unit,
): Unit {
  // This uses the device calendar's month and today's date, not the budget cycle from
  // CycleCalendar.
  val calendar = Calendar.getInstance()
  // Days left in the calendar month, today included
  val daysLeft = (calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) + 1)
    .coerceAtLeast(1)
  // remainingToLiveMinor is shown as is; only the per-day split below depends on its sign.
  val remainingToLive = state.remainingToLiveMinor
  Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
    Column(
      modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(HeroBackground).padding(18.dp),
      verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
      Text(text = stringResource(R.string.budget_hub_remaining_title).uppercase(), color = HeroAccent,
        fontWeight = n2.k_2.f, style = MaterialTheme.typography.labelLarge)
      Text(text = formatCurrency(remainingToLive, currency), color = HeroAmount, fontWeight = n2.k_2.f,
        style = MaterialTheme.typography.headlineMedium)
      // Integer division in minor units. Example: 30000 left on the 21st of a 30-day month gives
      // daysLeft 10 and 3000 per day. Zero or negative amounts hide the line.
      if (remainingToLive > 0L) {
        Text(text = stringResource(R.string.budget_hub_remaining_per_day,
          formatCurrency(remainingToLive / daysLeft, currency), daysLeft), color = HeroMuted,
          style = MaterialTheme.typography.bodyMedium)
      }
      Text(text = stringResource(R.string.budget_hub_remaining_rule), color = HeroMuted,
        style = MaterialTheme.typography.bodySmall)
    }
    // cushionReady picks the badge text and colours and decides whether the hint is shown.
    val ready = state.cushionReady
    Column(
      modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(Color(0xFFFFFCF7))
        .border(1.dp, HubCardBorderColor, RoundedCornerShape(18.dp)).padding(16.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
      Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text = stringResource(R.string.budget_hub_cushion_title), modifier = Modifier.weight(1F),
          color = HeroBackground, fontWeight = n2.k_2.f, style = MaterialTheme.typography.titleSmall)
        // The badge is a pill whose colour pair follows ready: OrphanColors with AlertColors when
        // ready, CushionTodoColors with CushionReadyColors otherwise.
        Text(text = stringResource(if (ready) R.string.budget_hub_cushion_ready else R.string.budget_hub_cushion_todo),
          modifier = Modifier.clip(CircleShape).background(if (ready) OrphanColors else CushionTodoColors)
            .padding(horizontal = 10.dp, vertical = 4.dp),
          color = if (ready) AlertColors else CushionReadyColors, fontWeight = n2.k_2.f,
          style = MaterialTheme.typography.labelMedium)
      }
      Text(text = stringResource(R.string.budget_hub_cushion_target,
        formatCurrency(state.cushionRequiredMinor, currency)), style = MaterialTheme.typography.bodyMedium)
      // The hint appears only while the cushion is not ready.
      if (!ready) {
        Text(text = stringResource(R.string.budget_hub_cushion_hint), color = HubHintTextColor,
          style = MaterialTheme.typography.bodySmall)
      }
    }
    Column(
      modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(Color(0xFFFFFCF7))
        .border(1.dp, HubCardBorderColor, RoundedCornerShape(18.dp)).padding(16.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
      Text(text = stringResource(R.string.budget_hub_tile_adjust), color = HeroBackground, fontWeight = n2.k_2.f,
        style = MaterialTheme.typography.titleSmall)
      Text(text = stringResource(R.string.budget_hub_adjust_body), color = HubHintTextColor,
        style = MaterialTheme.typography.bodySmall)
      // When adjustExcluded is true, a highlighted note is added, but the adjust button below
      // stays enabled.
      if (state.adjustExcluded) {
        Text(text = stringResource(R.string.budget_hub_adjust_nothing),
          modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(OrphanColors).padding(12.dp),
          color = AlertColors, style = MaterialTheme.typography.bodyMedium)
      }
      // This button calls the same onAdjust that BudgetHubContent's adjust tile takes.
      Button(
        onClick = onAdjust,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = ButtonPrimary),
      ) {
        Text(text = stringResource(R.string.budget_hub_tile_adjust))
      }
    }
  }
}

/**
 * The caller supplies the modifier, for example weight(1F) inside a Row, so the box's width is set
 * from outside.
 */
@Composable
fun LabelValueText(
  label: String,
  value: String,
  modifier: Modifier,
): Unit {
  Column(
    modifier = modifier.clip(RoundedCornerShape(12.dp)).background(HeroAmount.copy(alpha = 0.1F)).padding(10.dp)
  ) {
    Text(text = label, color = HeroAccent, style = MaterialTheme.typography.labelSmall)
    // Kept to one line so long amounts do not grow the hero card's height.
    Text(text = value, color = HeroAmount, fontWeight = n2.k_2.f, maxLines = 1,
      style = MaterialTheme.typography.bodyMedium)
  }
}

/**
 * Despite the parameter name, callers pass a year; the result is true only when CycleCalendar's
 * cycle for now equals the given pair.
 */
fun isToday(day: Int, month: Int): Boolean {
  val today = CycleCalendar.getCycleForMillis(System.currentTimeMillis())
  // Comparison is by pair equality, so both the first value and the month must match.
  return today == Pair(day, month)
}
