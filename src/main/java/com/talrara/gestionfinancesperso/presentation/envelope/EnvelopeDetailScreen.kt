/*
 * Shows one budget envelope's detail from a single EnvelopeDetailUiState that a Hilt view model
 * emits. EnvelopeDetailRoute collects that state and passes the view model's setters down as plain
 * callbacks. EnvelopeDetailScreen never changes state itself. It shows a spinner or a not-found
 * message until analysis and currency are both present, then builds one lazy list of period
 * controls, summary cards, breakdowns, sort and filter chips, and expense rows. Every tap on
 * horizon, month, sort, filter or a row goes back up through a callback, and the result reaches
 * the UI only as a new uiState emission.
 */
package com.talrara.gestionfinancesperso.presentation.envelope

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.EnvelopeAnalysis
import com.talrara.gestionfinancesperso.domain.model.EnvelopeInsight
import com.talrara.gestionfinancesperso.domain.model.TransactionRow
import com.talrara.gestionfinancesperso.presentation.components.KpiColors
import com.talrara.gestionfinancesperso.presentation.components.KpiRow
import com.talrara.gestionfinancesperso.presentation.components.KpiTile
import com.talrara.gestionfinancesperso.presentation.components.ProgressRing
import com.talrara.gestionfinancesperso.presentation.components.SectionTitle
import com.talrara.gestionfinancesperso.presentation.components.ShareBar
import com.talrara.gestionfinancesperso.presentation.forecast.BudgetHorizon
import com.talrara.gestionfinancesperso.presentation.theme.CardGradientStart
import com.talrara.gestionfinancesperso.presentation.theme.Expense
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.theme.Muted
import com.talrara.gestionfinancesperso.presentation.util.categoryLabel
import com.talrara.gestionfinancesperso.presentation.util.formatMoney
import com.talrara.gestionfinancesperso.presentation.util.formatMonthYear
import com.talrara.gestionfinancesperso.presentation.util.formatTxDate
import kotlin.math.abs

/**
 * Envelope detail: a hero card with a progress ring (spent vs period budget),
 * KPI tiles (count + average, projection), an insights card, the budget post breakdown and the
 * category breakdown (tap a category to filter), and the transaction list below.
 */
@Composable
fun EnvelopeDetailRoute(
    onBack: () -> Unit,
    onEditTransaction: (Long) -> Unit,
    model: EnvelopeDetailViewModel = hiltViewModel(),
) {
    // Collection is tied to the lifecycle, by default pausing below STARTED, and each new emission
    // recomposes the screen with a fresh snapshot.
    val state by model.uiState.collectAsStateWithLifecycle()
    // Method references keep EnvelopeDetailScreen dependent only on function types, so it can be
    // driven by any state and callbacks without a view model.
    EnvelopeDetailScreen(
        state = state,
        onBack = onBack,
        onEditTransaction = onEditTransaction,
        onHorizon = model::setHorizon,
        onShiftMonth = model::shiftMonth,
        onSort = model::setSort,
        onFilter = model::setFilter,
    )
}

/**
 * The opt-in covers Material3 components marked experimental that this function uses, such as
 * TopAppBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EnvelopeDetailScreen(
    state: EnvelopeDetailUiState,
    onBack: () -> Unit,
    onEditTransaction: (Long) -> Unit,
    onHorizon: (BudgetHorizon) -> Unit,
    onShiftMonth: (Int) -> Unit,
    onSort: (EnvelopeSort) -> Unit,
    onFilter: (EnvelopeFilter?) -> Unit,
) {
    // The title falls back to an empty string while the envelope is null, so the bar renders even
    // during loading or when nothing was found.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(state.envelope?.title.orEmpty(), maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(imageVector = Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
    ) { padding ->
        val analysis = state.analysis
        // Copying analysis and currency into locals lets the null check below smart-cast them,
        // which a property read on state would not allow.
        val currency = state.currency
        // There are three outcomes. Loading shows a spinner, loaded but missing analysis or
        // currency shows the not-found text, and otherwise the full list is built.
        if (state.loading || analysis == null || currency == null) {
            Column(
                modifier = Modifier.fillMaxSize().padding(padding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The else branch is reached only when loading is false but analysis or currency
                // is null.
                if (state.loading) CircularProgressIndicator()
                else Text(stringResource(R.string.envelope_not_found), color = Muted)
            }
            // Leaving the content lambda here guarantees the list below never composes with a null
            // analysis or currency.
            return@Scaffold
        }

        // Read once in composable scope so the item lambdas can resolve category labels without
        // their own lookup.
        val context = LocalContext.current
        // Sections are added conditionally, so an envelope with no insights, posts or categories
        // simply collapses to the period bar, hero card, KPIs and expense list.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                PeriodBar(state, onHorizon, onShiftMonth)
            }

            item {
                HeroCard(analysis, currency, state.horizon)
            }

            item {
                // The projection turns red only when a budget exists and is exceeded. With planned
                // 50000 and projected 62000 it shows over, and with planned 0 it always shows ok,
                // however large the projection.
                KpiRow {
                    KpiTile(
                        label = stringResource(R.string.envelope_kpi_count),
                        value = analysis.count.toString(),
                        hint = stringResource(
                            R.string.envelope_kpi_average,
                            formatMoney(analysis.averageMinor, currency),
                        ),
                    )
                    KpiTile(
                        label = stringResource(R.string.envelope_kpi_projection),
                        value = formatMoney(analysis.projectedMinor, currency),
                        hint = stringResource(R.string.envelope_kpi_projection_hint),
                        valueColor = if (
                            analysis.plannedMinor > 0 && analysis.projectedMinor > analysis.plannedMinor
                        ) KpiColors.over else KpiColors.ok,
                    )
                }
            }
            // When there is no biggest Expense, this whole row is omitted.
            analysis.biggest?.let { biggest ->
                item {
                    // The hint prefers the transaction's note and falls back to the category label
                    // when the note is null or blank.
                    KpiRow {
                        KpiTile(
                            label = stringResource(R.string.envelope_kpi_biggest),
                            value = formatMoney(biggest.transaction.amountMinor, currency),
                            hint = biggest.transaction.note?.takeIf { it.isNotBlank() }
                                ?: context.categoryLabel(biggest.category),
                            valueColor = Expense,
                        )
                    }
                }
            }

            // The insights card is omitted entirely rather than shown empty.
            if (analysis.insights.isNotEmpty()) {
                item { InsightsCard(analysis.insights, currency) }
            }

            if (analysis.posts.isNotEmpty()) {
                item { SectionTitle(stringResource(R.string.envelope_posts)) }
                // Keys must be unique across the whole LazyColumn, and the "p" string prefix keeps
                // post keys distinct from the Long transaction ids used for expense rows. The
                // selected check casts explicitly because state.filter cannot be smart-cast.
                items(analysis.posts, key = { "p${it.lineId}" }) { post ->
                    val selected = state.filter is EnvelopeFilter.Post &&
                        (state.filter as EnvelopeFilter.Post).lineId == post.lineId
                    // A post above 100% of its plan is tinted as over. Reserve posts get no click
                    // handler, so they can never become the active filter.
                    ShareBar(
                        label = post.title,
                        valueLabel = "${formatMoney(post.executedMinor, currency)} / " +
                            formatMoney(post.plannedMinor, currency),
                        pct = post.pct,
                        tint = if (post.pct > 100f) KpiColors.over else KpiColors.ok,
                        modifier = if (post.isReserve) Modifier else Modifier.clickable {
                            // The filter carries the post title so the clear chip can name it
                            // without looking the post up again.
                            onFilter(EnvelopeFilter.Post(post.lineId, post.title))
                        },
                        selected = selected,
                    )
                }
            }

            // Unlike posts, categories are drawn inside a single card item, so they are not
            // individually keyed or recycled.
            if (analysis.categories.isNotEmpty()) {
                item { SectionTitle(stringResource(R.string.envelope_categories)) }
                item {
                    Card(
                        shape = RoundedCornerShape(18.dp),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    ) {
                        Column(
                            modifier = Modifier.padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                        ) {
                            // Colours cycle through the palette by index. If series held 5
                            // colours, the sixth category (index 5) would reuse series[0].
                            analysis.categories.forEachIndexed { index, share ->
                                val categoryName = context.categoryLabel(share.category)
                                // No selected flag is passed here, so an active category filter is
                                // shown only by the clear chip, not on its bar.
                                ShareBar(
                                    label = categoryName,
                                    valueLabel = formatMoney(share.amountMinor, currency),
                                    pct = share.sharePct,
                                    tint = KpiColors.series[index % KpiColors.series.size],
                                    modifier = Modifier.clickable {
                                        // The already resolved label travels with the category id
                                        // for the clear chip text.
                                        onFilter(EnvelopeFilter.Category(share.category.id, categoryName))
                                    },
                                )
                            }
                        }
                    }
                }
            }

            // Sort and filter chips, then the transaction list.
            item {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The count is the size of state.rows, the same list rendered below, so it
                    // reflects any sort or filter already applied to it.
                    SectionTitle(stringResource(R.string.envelope_expenses, state.rows.size))
                    Row(
                        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // One chip per enum constant. Because the when below is an expression,
                        // adding an EnvelopeSort constant will not compile until it gets a string
                        // here.
                        EnvelopeSort.entries.forEach { sort ->
                            FilterChip(
                                selected = state.sort == sort,
                                onClick = { onSort(sort) },
                                label = {
                                    Text(
                                        stringResource(
                                            when (sort) {
                                                EnvelopeSort.DATE -> R.string.sort_date
                                                EnvelopeSort.AMOUNT -> R.string.sort_amount
                                                EnvelopeSort.CATEGORY -> R.string.sort_category
                                            },
                                        ),
                                    )
                                },
                            )
                        }
                        // The clear chip exists only while a filter is set, and tapping it sends
                        // null. The when over the filter subtypes must cover each one to compile.
                        state.filter?.let { active ->
                            FilterChip(
                                selected = true,
                                onClick = { onFilter(null) },
                                label = {
                                    Text(
                                        stringResource(
                                            R.string.envelope_filter_clear,
                                            when (active) {
                                                is EnvelopeFilter.Post -> active.title
                                                is EnvelopeFilter.Category -> active.title
                                            },
                                        ),
                                    )
                                },
                            )
                        }
                    }
                }
            }

            // The empty message appears when rows is empty, and the items call below then emits
            // nothing.
            if (state.rows.isEmpty()) {
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(stringResource(R.string.envelope_empty_expenses), color = Muted)
                    }
                }
            }

            // Rows are keyed by transaction id, so ids must be unique because duplicate keys make
            // LazyColumn throw. A tap forwards the id for editing.
            items(state.rows, key = { it.transaction.id }) { row ->
                ExpenseRow(row) { onEditTransaction(row.transaction.id) }
            }

            // Always the final item, after either the rows or the empty message.
            item { Spacer(modifier = Modifier.height(72.dp)) }
        }
    }
}

/** Month navigation, or in year mode a single year label. */
@Composable
private fun PeriodBar(
    state: EnvelopeDetailUiState,
    onHorizon: (BudgetHorizon) -> Unit,
    onShiftMonth: (Int) -> Unit,
) {
    // The horizon selector is always shown, while the controls below it depend on the selected
    // horizon.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
            // Only these two horizons are offered regardless of any other BudgetHorizon values.
            // itemShape(index, size) rounds only the outer corners of the first and last segments.
            val horizons = listOf(BudgetHorizon.MONTH, BudgetHorizon.YEAR)
            horizons.forEachIndexed { index, horizon ->
                SegmentedButton(
                    selected = state.horizon == horizon,
                    onClick = { onHorizon(horizon) },
                    shape = SegmentedButtonDefaults.itemShape(index, horizons.size),
                    label = {
                        Text(
                            stringResource(
                                if (horizon == BudgetHorizon.MONTH) R.string.envelope_horizon_month
                                else R.string.envelope_horizon_year,
                            ),
                        )
                    },
                )
            }
        }
        // Any horizon other than MONTH takes the else branch and shows the year with no navigation
        // arrows.
        if (state.horizon == BudgetHorizon.MONTH) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Passes a delta of -1. How the month and year roll over is left to the receiver
                // of onShiftMonth.
                IconButton(onClick = { onShiftMonth(-1) }) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowLeft,
                        contentDescription = null,
                    )
                }
                // The label is built from state.year and state.month together, so both must be set
                // for month mode.
                Text(
                    text = formatMonthYear(state.year, state.month),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = GoldDeep,
                )
                // Passes a delta of +1, mirroring the left arrow.
                IconButton(onClick = { onShiftMonth(+1) }) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                        contentDescription = null,
                    )
                }
            }
        } else {
            // In year mode only the year number is shown, with no way to change it from this bar.
            Text(
                text = stringResource(R.string.dashboard_year, state.year),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                color = GoldDeep,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Takes the already resolved analysis and currency, so it never deals with the loading or null
 * cases.
 */
@Composable
private fun HeroCard(
    analysis: EnvelopeAnalysis,
    currency: com.talrara.gestionfinancesperso.domain.model.Currency,
    horizon: BudgetHorizon,
) {
    // The ring colour is derived from the same pct that the ring draws, so they stay consistent.
    val ringColor = KpiColors.forPct(analysis.pct)
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = CardGradientStart),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ProgressRing(
                pct = analysis.pct,
                color = ringColor,
                caption = stringResource(R.string.envelope_ring_caption),
            )
            Spacer(Modifier.width(16.dp))
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                LabeledAmount(
                    label = stringResource(R.string.envelope_kpi_spent),
                    value = formatMoney(analysis.executedMinor, currency),
                    color = Expense,
                )
                // The amount is the same plannedMinor field either way; only the label changes to
                // say whether it covers a month or a year.
                LabeledAmount(
                    label = stringResource(
                        if (horizon == BudgetHorizon.MONTH) R.string.envelope_kpi_planned_month
                        else R.string.envelope_kpi_planned_year,
                    ),
                    value = formatMoney(analysis.plannedMinor, currency),
                    color = GoldDeep,
                )
                // The sign picks both the label and the colour, and the amount is shown unsigned.
                // A remaining of -1500 minor units shows the over label with 1500 formatted in
                // red, and 0 counts as left.
                val remaining = analysis.remainingMinor
                LabeledAmount(
                    label = stringResource(
                        if (remaining >= 0) R.string.envelope_kpi_left else R.string.envelope_kpi_over,
                    ),
                    value = formatMoney(abs(remaining), currency),
                    color = if (remaining >= 0) KpiColors.ok else KpiColors.over,
                )
            }
        }
    }
}

/**
 * Stacks a small muted caption above a bold amount, used for each figure in the hero card.
 */
@Composable
private fun LabeledAmount(label: String, value: String, color: Color) {
    Column {
        // Kotlin's uppercase() uses the invariant root locale, so the caption's casing does not
        // vary with the device language.
        Text(label.uppercase(), style = MaterialTheme.typography.labelSmall, color = Muted)
        Text(
            value,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = color,
        )
    }
}

/**
 * Renders one bullet per insight, in the order the analysis lists them.
 */
@Composable
private fun InsightsCard(
    insights: List<EnvelopeInsight>,
    currency: com.talrara.gestionfinancesperso.domain.model.Currency,
) {
    val context = LocalContext.current
    Card(
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Icon(imageVector = Icons.Outlined.Lightbulb, contentDescription = null, tint = GoldDeep)
                Text(
                    stringResource(R.string.envelope_insights_title),
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // Each insight subtype maps to exactly one formatted string, and because the when is
            // an expression, a new subtype will not compile until it is handled here. "%.0f"
            // rounds percentages to whole numbers (66.6 becomes 67) using the default locale.
            insights.forEach { insight ->
                val text = when (insight) {
                    is EnvelopeInsight.OverBudget -> stringResource(
                        R.string.envelope_insight_over,
                        formatMoney(insight.overMinor, currency),
                    )
                    is EnvelopeInsight.ProjectedOver -> stringResource(
                        R.string.envelope_insight_projected,
                        formatMoney(insight.projectedMinor, currency),
                        formatMoney(insight.plannedMinor, currency),
                    )
                    is EnvelopeInsight.TopCategory -> stringResource(
                        R.string.envelope_insight_top_category,
                        context.categoryLabel(insight.category),
                        "%.0f".format(insight.sharePct),
                    )
                    is EnvelopeInsight.PostOver -> stringResource(
                        R.string.envelope_insight_post_over,
                        insight.title,
                        "%.0f".format(insight.pct),
                    )
                    is EnvelopeInsight.Unassigned -> stringResource(
                        R.string.envelope_insight_unassigned,
                        formatMoney(insight.amountMinor, currency),
                    )
                    is EnvelopeInsight.OnTrack -> stringResource(
                        R.string.envelope_insight_on_track,
                        formatMoney(insight.remainingMinor, currency),
                    )
                }
                // A literal bullet prefix is used instead of a list component, so long lines wrap
                // under the bullet.
                Text("• $text", style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

/**
 * The primary line shows the note, falling back to the category label when the note is null or
 * blank, and the secondary line always shows the date and category. The whole row is the click
 * target.
 */
@Composable
internal fun ExpenseRow(row: TransactionRow, onClick: () -> Unit) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight gives the text column all width left after the amount, so long notes
        // ellipsize and the amount stays aligned at the end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                row.transaction.note?.takeIf { it.isNotBlank() } ?: context.categoryLabel(row.category),
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                "${formatTxDate(row.transaction.occurredAtEpochMs)} · ${context.categoryLabel(row.category)}",
                style = MaterialTheme.typography.labelSmall,
                color = Muted,
            )
        }
        // Uses the row's own currency rather than the screen's currency passed elsewhere.
        Text(
            formatMoney(row.transaction.amountMinor, row.currency),
            fontWeight = FontWeight.SemiBold,
            color = Expense,
        )
    }
}
