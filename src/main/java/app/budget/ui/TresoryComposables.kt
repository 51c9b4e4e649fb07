/*
 * Builds the treasury screen in Compose from a ForecastUiState, with amounts held in minor units
 * and formatted through fmtK with the chosen currency. TresoryScreen shows a loading text until a
 * Treasury is present, then stacks sections that mostly sit inside the shared ContentCard wrapper.
 * Two saveable flags open the info sheet and the savings sheet. The savings sheet re-projects
 * balances locally and reports the chosen percentage back through callbacks. LineChart draws the
 * actual and projected series on one shared vertical scale, using createChartPath, chartX and
 * chartY to turn balances into canvas coordinates.
 */
package app.budget.ui

import androidx.compose.foundation.Canvas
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talrara.gestionfinancesperso.R
import app.util.fmtK
import app.finance.Confidence
import app.finance.Currency
import app.finance.Treasury
import app.finance.TreasuryPoint
import app.budget.ForecastUiState
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.budget.ui.colors.DafColors
import app.budget.ui.theme.ThemeColors

/**
 * Palette constants used by the sections below; go by where each is used rather than by its name,
 * e.g. colorWarningLight colours the lit dots only in the three-dot state of ConfidenceSection.
 */
val colorSurfaceLight = Color(0xFFFFFCF7)

val colorWarningLight = Color(0xFF2E7D32)

val colorDangerLight = Color(0xFF1F5F23)

val colorSeasonal = Color(0xFFE7F1E7)

val colorSuccess = Color(0xFFA12B22)

val colorNeutral = Color(0xFF8A231B)

val colorCardTint = Color(0xFFF8E4E1)

val colorFallback = Color(0xFF7A3E06)

val colorMuted = Color(0xFFF8EAD6)

/**
 * Shows a title and subtitle row above a 12dp bar whose fill is progress clamped to 0.02..1, so 0
 * or a negative value still draws a 2% sliver and 1.5 fills the track exactly.
 */
@Composable
fun ProgressCard(
    title: String,
    subtitle: String,
    progress: Float,
    fillColor: Color,
    trackColor: Color,
    accent: Color,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row {
            // The weight(1f) on the title pushes the subtitle against the right edge.
            Text(title, modifier = Modifier.weight(1f), color = ThemeColors.Ink, fontSize = 14.sp)
            Text(subtitle, color = accent, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(trackColor),
        ) {
            // The fill is drawn inside the track box, so its fraction is measured against the
            // track width.
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress.coerceIn(0.02f, 1f))
                    .height(12.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(fillColor),
            )
        }
    }
}

/**
 * Wraps any content in the common rounded, bordered card; children of the lambda stack in a Column
 * with 10dp gaps.
 */
@Composable
fun ContentCard(
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(colorSurfaceLight)
            .border(1.dp, AppColors.Outline, RoundedCornerShape(18.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        content()
    }
}

/**
 * Turns the number of months of data into a confidence level: 2 months gives FRAGILE with 1 lit
 * dot, 5 gives RELIABLE with 2, and 12 or more gives SEASONAL with 3. Zero or negative counts fall
 * to FRAGILE.
 */
@Composable
fun ConfidenceSection(treasury: Treasury) {
    val months = treasury.dataMonths
    val confidence = when {
        months >= 12 -> Confidence.SEASONAL
        months >= 3 -> Confidence.RELIABLE
        else -> Confidence.FRAGILE
    }
    // level: number of highlighted dots (1..3)
    val (label, level) = when (confidence) {
        // The FRAGILE and RELIABLE strings take the month count as a format argument; the SEASONAL
        // string takes none.
        Confidence.FRAGILE -> stringResource(R.string.treso_conf_fragile, months) to 1
        Confidence.RELIABLE -> stringResource(R.string.treso_conf_reliable, months) to 2
        Confidence.SEASONAL -> stringResource(R.string.treso_conf_seasonal) to 3
    }

    // The 999dp radius gives a pill shape, and the background changes only at level 3.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(if (level == 3) colorSeasonal else colorMuted)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Three dots are always drawn and the first `level` of them are lit; e.g. level 2 lights
        // indices 0 and 1 in colorFallback and leaves index 2 pale.
        repeat(3) { index ->
            val color = when {
                index < level && level == 3 -> colorWarningLight
                index < level -> colorFallback
                else -> Color(0xFFE8C9A0)
            }
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .clip(CircleShape)
                    .background(color),
            )
        }
        Text(
            label,
            modifier = Modifier.padding(start = 4.dp),
            color = if (level == 3) colorDangerLight else colorFallback,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Shows one of three advice messages, chosen from the future cash flow and the projected balances,
 * plus a clickable link that calls onOpen.
 */
@Composable
fun DafSection(
    treasury: Treasury,
    currency: Currency,
    onOpen: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(DafColors.Background)
            .border(1.dp, DafColors.Border, RoundedCornerShape(18.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(stringResource(R.string.treso_daf_label), color = DafColors.Accent, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        // A negative net flow is shown as a positive gap; e.g. futureIn 1000 and futureOut 1500
        // give a gap of 500.
        val daf = if (treasury.futureInMinor - treasury.futureOutMinor < 0L) {
            stringResource(R.string.treso_daf_gap, (-(treasury.futureInMinor - treasury.futureOutMinor)).fmtK(currency))
        } else {
            // With no balanced points, the last balance falls back to todayMinor, so the
            // comparison is false and the start message is shown.
            val last = treasury.balanced.lastOrNull()
            if ((last?.balanceMinor ?: treasury.todayMinor) > treasury.todayMinor) {
                // The saving amount uses integer division, e.g. avgIncome 250000 at 15% gives
                // 37500, and any remainder is truncated.
                stringResource(R.string.treso_daf_ok, (treasury.avgIncomeMinor * treasury.savingsPct / 100).fmtK(currency))
            } else {
                stringResource(R.string.treso_daf_start)
            }
        }
        Text(daf, color = Color(0xFF2B2A6B), fontSize = 15.sp, lineHeight = 22.sp)
        // The Button role tells accessibility services that this text acts as a button.
        Text(
            stringResource(R.string.treso_daf_open),
            modifier = Modifier.clickable(role = Role.Button, onClick = onOpen),
            color = DafColors.Accent,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Lists only each point's formatted balance, one line per entry, inside a card.
 */
@Composable
fun AccountList(
    accounts: List<TreasuryPoint>,
    currency: Currency,
) {
    ContentCard {
        accounts.forEach { account ->
            Text(account.balanceMinor.fmtK(currency), color = ThemeColors.Ink, fontSize = 14.sp)
        }
    }
}

/**
 * A bottom sheet that skips the partially expanded state; dismissing it and pressing OK both call
 * onDismiss, so the caller owns the visibility flag.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InfoSheet(
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = colorSurfaceLight,
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            TextButton(onClick = onDismiss) {
                Text(stringResource(android.R.string.ok))
            }
        }
    }
}

/**
 * Places a 20sp label beside a smaller value, 12dp apart.
 */
@Composable
fun LabeledValue(label: String, value: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(label, fontSize = 20.sp)
        Text(value, color = ThemeColors.Ink, fontSize = 14.sp, lineHeight = 20.sp)
    }
}

/**
 * Puts the confidence pill above a 160dp chart of the points against the balanced series.
 */
@Composable
fun OverviewSection(
    treasury: Treasury,
    currency: Currency,
    state: ForecastUiState,
) {
    ContentCard {
        ConfidenceSection(treasury)
        LineChart(treasury.points, treasury.balanced, Modifier.fillMaxWidth().height(160.dp))
    }
}

/**
 * The first button shows today's balance and calls onBalance; the second shows the savings
 * percentage and calls onEditSavings.
 */
@Composable
fun ActionSection(
    treasury: Treasury,
    currency: Currency,
    onBalance: () -> Unit,
    onEditSavings: () -> Unit,
) {
    ContentCard {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = onBalance) {
                Text(treasury.todayMinor.fmtK(currency))
            }
            TextButton(onClick = onEditSavings) {
                Text("${treasury.savingsPct} %")
            }
        }
    }
}

/**
 * Draws a jar whose fill shows how much of the future outgoings today's balance covers, next to
 * the formatted balance and a caption.
 */
@Composable
fun PiggyBankSection(
    treasury: Treasury,
    currency: Currency,
    onOpen: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(ThemeColors.Ink)
            .clickable(role = Role.Button, onClick = onOpen)
            .padding(18.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val outMinor = treasury.futureOutMinor
        val todayMinor = treasury.todayMinor
        // Share of the month's outgoings already covered by the piggy bank
        var coverage = 0f
        // With positive outgoings, coverage is the clamped ratio, e.g. today 300 against out 1200
        // gives 0.25, and 1500 gives 1. With no outgoings, any positive balance fills the jar;
        // otherwise the fill stays at 0.
        if (outMinor > 0L) {
            coverage = (todayMinor.toFloat() / outMinor).coerceIn(0f, 1f)
        } else if (todayMinor > 0L) {
            coverage = 1f
        }
        Box(
            modifier = Modifier
                .width(54.dp)
                .height(96.dp)
                .clip(RoundedCornerShape(14.dp))
                .border(3.dp, Color(0xFFE5C483), RoundedCornerShape(14.dp)),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(if (coverage < 0.06f) 0.06f else coverage)
                    .background(Color(0xFFE5C483)),
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(stringResource(R.string.treso_piggy_label), color = Color(0xFFE5C483), fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text(todayMinor.fmtK(currency), color = colorSurfaceLight, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            // The caption depends on whether the balance comes from accounts or from a cumulative
            // total.
            Text(
                stringResource(if (treasury.fromAccounts) R.string.treso_piggy_accounts else R.string.treso_piggy_cumul),
                color = Color(0xFFF3EBD9),
                fontSize = 14.sp,
                lineHeight = 20.sp,
            )
        }
    }
}

/**
 * Shows a round ✓ or ! badge, a title and a subtitle, plus a thin progress bar only when progress
 * is non-null.
 */
@Composable
fun StatusRow(
    ok: Boolean,
    title: String,
    subtitle: String,
    progress: Float? = null,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(CircleShape)
                .background(if (ok) colorSeasonal else colorMuted),
            contentAlignment = Alignment.Center,
        ) {
            Text(if (ok) "✓" else "!", color = if (ok) colorDangerLight else colorFallback, fontWeight = FontWeight.Bold)
        }
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(title, color = ThemeColors.Ink, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = AppColors.Muted, fontSize = 13.sp, lineHeight = 18.sp)
            if (progress != null) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp)
                        .height(8.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(AppColors.Outline),
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(if (progress < 0.02f) 0.02f else progress)
                            .height(8.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(ThemeColors.Accent),
                    )
                }
            }
        }
    }
}

/**
 * Shows spending against future outgoings. Spent 600 of 1200 gives progress 0.5. Zero outgoings
 * give 0, which ProgressCard turns into its 2% sliver, and any ratio above 1 is capped there.
 */
@Composable
fun BalanceSection(
    treasury: Treasury,
    currency: Currency,
    state: ForecastUiState,
) {
    ContentCard {
        ProgressCard(
            title = treasury.futureOutMinor.fmtK(currency),
            subtitle = treasury.spentMinor.fmtK(currency),
            progress = if (treasury.futureOutMinor > 0L) treasury.spentMinor.toFloat() / treasury.futureOutMinor else 0f,
            fillColor = colorFallback,
            trackColor = colorMuted,
            accent = colorFallback,
        )
    }
}

/**
 * Lets the user pick a savings rate from 0 to 100 while the chart shows the re-projected balances.
 * Changes stay local until onKeepChanged reports them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SavingsSlider(
    treasury: Treasury,
    currency: Currency,
    onDismiss: () -> Unit,
    onKeepChanged: (Int) -> Unit,
) {
    // remember has no key, so the slider value survives recompositions but does not follow a new
    // treasury.savingsPct.
    val pct = remember { mutableIntStateOf(treasury.savingsPct) }
    // Re-projects the monthly balances for the chosen savings rate
    val points = remember(pct.intValue, treasury) {
        val deltas = treasury.monthlyDeltas
        // Worked example: income 3000 at rate 10 gives spendable 2700. With 2000 received, 1000 is
        // still to come. With 1500 spent, 1200 of spendable remains. With today at 800, endOfMonth
        // is 800 + 1000 - 1200 = 600.
        val rate = pct.intValue.coerceIn(0, 100).toLong()
        val income = treasury.futureInMinor
        val spendable = income - income * rate / 100
        val incomeLeft = (income - treasury.receivedMinor).coerceAtLeast(0L)
        val endOfMonth = treasury.todayMinor + incomeLeft - (spendable - treasury.spentMinor).coerceAtLeast(0L)
        // Running starts from the first monthly delta plus the end-of-month figure; a missing
        // delta counts as 0.
        var running = deltas.getOrElse(0) { 0L } + endOfMonth
        val saving = treasury.avgIncomeMinor * rate / 100
        // Index 0 keeps its balance and index 1 takes running. Each later index adds
        // delta[index-1] plus the monthly saving to the previous value; e.g. avgIncome 3000 at 10%
        // adds 300 per month.
        treasury.points.mapIndexed { index, point ->
            when (index) {
                0 -> point
                1 -> point.copy(balanceMinor = running)
                else -> {
                    val next = deltas.getOrElse(index - 1) { 0L } + saving + running
                    running = next
                    point.copy(balanceMinor = next)
                }
            }
        }
    }
    // Integer division truncates, so 3333 at 10% gives 333.
    val monthlySaving = treasury.avgIncomeMinor * pct.intValue / 100
    // Swiping the sheet away or tapping outside still reports the current percentage through
    // onKeepChanged.
    ModalBottomSheet(
        onDismissRequest = { onKeepChanged(pct.intValue) },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = colorSurfaceLight,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(monthlySaving.fmtK(currency), color = ThemeColors.Ink, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // mapIndexed returns a List, so it is copied into the ArrayList that LineChart
            // requires.
            LineChart(ArrayList(points), treasury.balanced, Modifier.fillMaxWidth().height(160.dp))
            Slider(
                value = pct.intValue.toFloat(),
                onValueChange = { pct.intValue = it.toInt() },
                valueRange = 0f..100f,
            )
            // Reports the percentage first and then calls onDismiss; in TresoryScreen this runs
            // onSavingsPct and then onBalance.
            TextButton(onClick = {
                onKeepChanged(pct.intValue)
                onDismiss()
            }) {
                Text("${pct.intValue} %")
            }
        }
    }
}

/**
 * Entry point of the screen. It reads treasury and events from the state, lays out the sections in
 * a fixed order and owns the two sheet flags.
 */
@Composable
fun TresoryScreen(
    state: ForecastUiState,
    currency: Currency,
    onBalance: () -> Unit,
    onOpenAccounts: () -> Unit,
    onDaf: () -> Unit,
    onSavingsPct: (Int) -> Unit,
) {
    val events = state.treasuryEvents
    val treasury = state.treasury
    // rememberSaveable keeps both sheet flags across configuration changes.
    val showInfo = rememberSaveable { mutableStateOf(false) }
    val showSavings = rememberSaveable { mutableStateOf(false) }
    // The info button is placed before the null check, so it appears even while loading.
    TextButton(onClick = { showInfo.value = true }) {
        Icon(Icons.Outlined.Info, contentDescription = null)
    }
    // Returning early here skips every section and both sheets until a treasury exists.
    if (treasury == null) {
        Text(stringResource(R.string.treso_loading), color = AppColors.Muted)
        return
    }
    PiggyBankSection(treasury, currency, onOpenAccounts)
    OverviewSection(treasury, currency, state)
    ActionSection(treasury, currency, onBalance, { showSavings.value = true })
    BalanceSection(treasury, currency, state)
    // The event list is shown only when there is at least one event.
    if (events.isNotEmpty()) {
        AccountList(events, currency)
    }
    DafSection(treasury, currency, onDaf)
    LinkedAccountSection(state, currency)
    if (showInfo.value) {
        InfoSheet(onDismiss = { showInfo.value = false })
    }
    if (showSavings.value) {
        // The sheet's own button calls onKeepChanged and then onDismiss, so the flag is cleared
        // twice, which does no harm. A swipe dismissal goes only through onKeepChanged.
        SavingsSlider(
            treasury,
            currency,
            onDismiss = {
                showSavings.value = false
                onBalance()
            },
            onKeepChanged = { pct ->
                onSavingsPct(pct)
                showSavings.value = false
            },
        )
    }
}

/**
 * Draws the actual and projected series on one canvas. Both series share the min and max of their
 * combined balances, so the two lines are comparable in height.
 */
@Composable
fun LineChart(
    points: ArrayList<TreasuryPoint>,
    projected: ArrayList<TreasuryPoint>,
    modifier: Modifier,
) {
    Canvas(modifier = modifier) {
        val all = points + projected
        // Nothing is drawn when both lists are empty, which also keeps maxOf and minOf from
        // failing on an empty list.
        if (all.isEmpty()) return@Canvas
        val max = all.maxOf { it.balanceMinor }.toFloat()
        val min = all.minOf { it.balanceMinor }.toFloat()
        // The range has a floor of 1, so all-equal balances do not divide by zero and instead sit
        // at the top padding.
        val range = (max - min).coerceAtLeast(1f)
        val padding = 8.dp.toPx()
        // Each series spreads across the full width by its own count, so series of different
        // lengths get different x spacing.
        drawPath(createChartPath(this, points.size, padding, max, range, points), ThemeColors.Accent, style = Stroke(width = 2.dp.toPx()))
        drawPath(createChartPath(this, projected.size, padding, max, range, projected), AppColors.Muted, style = Stroke(width = 2.dp.toPx()))
    }
}

/**
 * Starts the path at the first point and draws straight lines to the rest; an empty list gives an
 * empty path. count sets the x spacing and is passed separately from the list.
 */
fun createChartPath(
    scope: DrawScope,
    count: Int,
    padding: Float,
    maxBalance: Float,
    range: Float,
    points: ArrayList<TreasuryPoint>,
): Path {
    val path = Path()
    points.forEachIndexed { index, treasuryPoint ->
        val x = chartX(scope, count, index)
        if (index == 0) {
            val balance = chartY(padding, maxBalance, range, scope, treasuryPoint.balanceMinor)
            path.moveTo(x, balance)
        } else {
            path.lineTo(x, chartY(padding, maxBalance, range, scope, treasuryPoint.balanceMinor))
        }
    }
    return path
}

// Horizontal centre of the slot at the given index
fun chartX(scope: DrawScope, count: Int, index: Int): Float =
    (index + 0.5f) * scope.size.width / count

// Vertical position of a balance, highest balance at the top padding
fun chartY(padding: Float, maxBalance: Float, range: Float, scope: DrawScope, balance: Long): Float =
    (scope.size.height - 2 * padding) * ((maxBalance - balance) / range) + padding

/**
 * Shows a label of up to two lines over a one-line bold amount, inside a rounded tile whose size
 * comes from the caller's modifier.
 */
@Composable
fun LabeledAmount(
    label: String,
    amount: String,
    backgroundColor: Color,
    color: Color,
    modifier: Modifier,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundColor)
            .padding(horizontal = 6.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(label, color = color, fontSize = 12.sp, maxLines = 2)
        Text(amount, color = ThemeColors.Ink, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}

@Composable
fun LinkedAccountSection(
    state: ForecastUiState,
    currency: Currency,
) {
    // The section draws nothing when there is no budget summary; otherwise it shows the summary's
    // year in a card.
    val summary = state.budgetSummary ?: return
    ContentCard {
        Text(summary.year.toString(), color = colorSuccess)
    }
}
