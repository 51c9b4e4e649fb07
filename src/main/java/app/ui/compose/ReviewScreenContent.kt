/*
 * Builds two Compose content lambdas for a review screen: one lays out a period review card, the
 * other the scrolling main column that holds the hub page and a disclaimer. Each function takes
 * its data and callbacks as parameters and returns a composable lambda, so the caller decides
 * where it goes, such as a card body or a scaffold's content. The card reads its figures from a
 * PeriodReview. For quarters it compares capacity with the history's previous review, and it
 * switches between quarter and year through the shared showYear state. Validation goes through two
 * callbacks, and the card shows a badge instead of the button once the period's key appears in
 * validatedKeys.
 */
package app.ui.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.finance.AcceleratorPlan
import app.finance.Currency2
import app.finance.PeriodKind
import app.finance.PeriodReview
import app.finance.ReviewBreakdown
import app.finance.ReviewHistory
import app.dashboard.ui.ProgressColors
import app.ui.common.StatusBadge
import app.ui.common.TabPage
import app.ui.icons.accelerationIcon
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import com.talrara.gestionfinancesperso.R
import kotlin.math.abs

/**
 * Contenu de la carte de revue périodique (trimestre / année) : montants moyens, capacité, tendance et validation.
 */
internal fun periodReviewCardContent(
    review: PeriodReview,
    quarterReview: PeriodReview?,
    yearReview: PeriodReview?,
    fmt: (Long) -> String,
    history: ReviewHistory,
    breakdown: ReviewBreakdown?,
    validatedKeys: Set<String>,
    onValidate: () -> Unit,
    onValidated: (PeriodReview) -> Unit,
    showYear: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    val ristourne = review.ristourne
    val period = review.period
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            stringResource(R.string.daf_review_eyebrow).uppercase(),
            color = AppColors.muted,
            style = MaterialTheme.typography.labelSmall,
        )
        val kind = period.kind
        val seasonal = review.seasonal
        val exceptional = review.exceptionalIncome
        val year = period.year
        // Any kind other than QUARTER uses the year-only title, so the quarter number is read only
        // for quarterly periods.
        val title = if (kind == PeriodKind.QUARTER) {
            stringResource(R.string.daf_review_title_quarter, period.quarter, year)
        } else {
            stringResource(R.string.daf_review_title_year, year)
        }
        Text(title, color = AppColors.onSurface, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
        // Onglets trimestre / année, seulement quand les deux revues existent.
        if (quarterReview != null && yearReview != null) {
            // Each pair holds the value written to showYear and its label: false selects the
            // quarter and true the year. The list index and tabs.size give each segment its shape
            // within the row.
            val tabs = listOf(false to R.string.daf_review_tab_quarter, true to R.string.daf_review_tab_year)
            SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth(), space = 0.dp) {
                tabs.forEachIndexed { index, (yearly, labelRes) ->
                    SegmentedButton(
                        selected = showYear.value == yearly,
                        onClick = { showYear.value = yearly },
                        shape = SegmentedButtonDefaults.itemShape(index, tabs.size),
                    ) {
                        Text(stringResource(labelRes))
                    }
                }
            }
        }
        // Recurring amounts are divided by period.monthCount() with Long division, which truncates
        // toward zero; for example, 1000 over three months shows 333.
        SharedUiComponents.labelValue(
            stringResource(R.string.daf_review_income_recurring),
            fmt(review.recurringIncome / period.monthCount()),
            true,
        )
        // The exceptional income is shown as its full amount, not divided by the month count, and
        // only when it is positive.
        if (exceptional > 0L) {
            SharedUiComponents.labelValue(stringResource(R.string.daf_review_income_exceptional), fmt(exceptional))
        }
        SharedUiComponents.labelValue(
            stringResource(R.string.daf_review_expense_recurring),
            fmt(review.recurringExpense / period.monthCount()),
            true,
        )
        SharedUiComponents.labelValue(
            stringResource(R.string.daf_review_expense_variable),
            fmt(review.variableExpense / period.monthCount()),
            true,
        )
        // The sign comes from the total and the magnitude from the truncated monthly value. For
        // example, −900 over three months shows "−" followed by fmt(300), while −2 over three
        // months gives a monthly 0 but still shows the minus sign.
        if (seasonal != 0L) {
            val monthly = seasonal / period.monthCount()
            SharedUiComponents.labelValue(
                stringResource(R.string.daf_review_seasonal),
                (if (seasonal > 0L) "+" else "\u2212") + fmt(abs(monthly)),
                true,
            )
        }
        // Only a positive ristourne is listed, and it is divided per month like the other amounts.
        if (ristourne > 0L) {
            SharedUiComponents.labelValue(
                stringResource(R.string.daf_review_ristourne),
                fmt(ristourne / period.monthCount()),
                true,
            )
        }
        HorizontalDivider()
        // Capacity is formatted as capacity() returns it, without the month division. A positive
        // value is colored good, and zero or below is colored error.
        val capacity = review.capacity()
        SharedUiComponents.labelValue(
            stringResource(R.string.daf_review_capacity),
            fmt(capacity),
            true,
            if (capacity > 0L) ProgressColors.good else ProgressColors.error,
            true,
        )
        // Évolution de la capacité par rapport au trimestre précédent.
        val previous = history.previous
        // The trend line shows only for quarterly reviews that have a previous entry. For example,
        // capacity 500 against a previous 700 gives a delta of −200, so the down text gets
        // fmt(200) and the previous quarter number; a delta of zero counts as up.
        if (kind == PeriodKind.QUARTER && previous != null) {
            val delta = capacity - previous.capacity()
            Text(
                stringResource(
                    if (delta >= 0L) R.string.daf_review_trend_up else R.string.daf_review_trend_down,
                    fmt(abs(delta)),
                    previous.period.quarter,
                ),
                color = if (delta >= 0L) ProgressColors.good else ProgressColors.warning,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // The breakdown section is optional and is skipped when none is supplied.
        if (breakdown != null) {
            SharedUiComponents.breakdown(breakdown, fmt)
        }
        // This uses the same condition as the exceptional income row, so the hint appears only
        // when that row is shown.
        if (exceptional > 0L) {
            Text(stringResource(R.string.daf_review_exceptional_hint), color = AppColors.muted, style = MaterialTheme.typography.labelSmall)
        }
        Text(stringResource(R.string.daf_review_method), color = AppColors.muted, style = MaterialTheme.typography.labelSmall)
        // The badge replaces the button only when validatedKeys contains this period's key.
        // Because the set is a parameter, the switch happens when the caller recomposes with an
        // updated set.
        if (validatedKeys.contains(period.key())) {
            StatusBadge(stringResource(R.string.daf_review_validated), ProgressColors.good)
        } else {
            // onValidate runs before onValidated receives the review shown on this card.
            Button(
                onClick = {
                    onValidate()
                    onValidated(review)
                },
                content = SharedUiComponents.validateButtonContent,
            )
        }
    }
}

/**
 * Contenu défilant de l'écran principal : onglet hub puis avertissement.
 */
internal fun hubScaffoldContent(
    scrollState: ScrollState,
    currentTab: ReviewTab,
    hubState: HubUiState,
    selectionState: MutableState<Boolean>,
    onNavigate: (ReviewTab) -> Unit,
    onSelect: (String) -> Unit,
    retry: () -> Unit,
    onRefresh: () -> Unit,
    accelerationCard: @Composable () -> Unit,
    onHelp: () -> Unit,
): @Composable (PaddingValues) -> Unit = { padding ->
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScroll(scrollState)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The outer padding(padding) comes before verticalScroll, so the scaffold insets stay
        // fixed, while the later 16/8 dp padding scrolls with the content. The hub content is
        // handed to TabPage along with currentTab and ReviewTab.HUB. The disclaimer and spacer
        // below sit outside TabPage and are laid out whatever the current tab is.
        TabPage(currentTab, ReviewTab.HUB, spacing = 14.dp) {
            HubContent(hubState, selectionState, onNavigate, onSelect, retry, onRefresh, accelerationCard, onHelp)
        }
        Text(stringResource(R.string.daf_disclaimer), color = AppColors.muted, style = MaterialTheme.typography.labelSmall)
        // The trailing 24 dp spacer leaves room below the disclaimer at the end of the scroll.
        Spacer(Modifier.height(24.dp))
    }
}
