/*
 * Renders the credit-tracking screen from a view model's UI state and sends the user's taps back
 * to that view model. The route collects the state and passes it to a stateless screen. The screen
 * shows a spinner until the portfolio and currency are both present. It then builds a lazy list
 * with a portfolio summary card, one card per credit and an add-credit button. At most one card is
 * expanded at a time, the one whose credit id equals state.expandedCreditId. Tapping a card header
 * sends that credit's id to toggle, and tapping a schedule row sends that InstallmentProgress to
 * togglePaid. Every amount is in minor units and is formatted with the state's currency.
 */
package com.talrara.gestionfinancesperso.presentation.credittracking

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.ExpandLess
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.CreditPortfolio
import com.talrara.gestionfinancesperso.domain.model.CreditProgress
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.InstallmentProgress
import com.talrara.gestionfinancesperso.domain.model.InstallmentStatus
import com.talrara.gestionfinancesperso.presentation.components.KpiColors
import com.talrara.gestionfinancesperso.presentation.components.KpiRow
import com.talrara.gestionfinancesperso.presentation.components.KpiTile
import com.talrara.gestionfinancesperso.presentation.components.LinearBar
import com.talrara.gestionfinancesperso.presentation.components.ProgressRing
import com.talrara.gestionfinancesperso.presentation.components.SectionTitle
import com.talrara.gestionfinancesperso.presentation.components.StatusPill
import com.talrara.gestionfinancesperso.presentation.theme.CardGradientStart
import com.talrara.gestionfinancesperso.presentation.theme.Expense
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.theme.Muted
import com.talrara.gestionfinancesperso.presentation.util.formatMoney
import com.talrara.gestionfinancesperso.presentation.util.formatTxDate

/**
 * Binds the view model, which Hilt supplies by default, to the stateless screen. The state is
 * collected only while the lifecycle is at least STARTED. The two view model methods are passed as
 * method references, so every change of expansion or paid status goes through the view model and
 * comes back as new state.
 */
@Composable
fun CreditTrackingRoute(
    onBack: () -> Unit,
    onAddCredit: () -> Unit,
    model: CreditTrackingViewModel = hiltViewModel(),
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    CreditTrackingScreen(
        state = state,
        onBack = onBack,
        onAddCredit = onAddCredit,
        onToggle = model::toggle,
        onTogglePaid = model::togglePaid,
    )
}

/**
 * Stateless: everything it draws comes from state, and every interaction is reported through the
 * callbacks. onAddCredit is wired to both add buttons, the one on the empty screen and the one at
 * the end of the list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreditTrackingScreen(
    state: CreditTrackingUiState,
    onBack: () -> Unit,
    onAddCredit: () -> Unit,
    onToggle: (Long) -> Unit,
    onTogglePaid: (InstallmentProgress) -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.credit_tracking_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(R.string.common_back)) }
                },
            )
        },
    ) { padding ->
        val portfolio = state.portfolio
        // Copying the nullable state fields into local vals lets the compiler treat them as
        // non-null after the guard below. The rest of the lambda relies on that.
        val currency = state.currency
        // The loading flag, a missing portfolio and a missing currency all lead to the same
        // centered spinner. return@Scaffold leaves only the content lambda, so the top bar with
        // its back button is still shown.
        if (state.loading || portfolio == null || currency == null) {
            Column(Modifier.fillMaxSize().padding(padding), Arrangement.Center, Alignment.CenterHorizontally) {
                CircularProgressIndicator()
            }
            return@Scaffold
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // With no credits, only a muted message and the add button are shown. The summary
            // header and the section title are skipped, so no totals are computed or shown for an
            // empty portfolio.
            if (portfolio.credits.isEmpty()) {
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(stringResource(R.string.credit_tracking_empty), color = Muted)
                        OutlinedButton(onClick = onAddCredit) { Text(stringResource(R.string.credit_tracking_add)) }
                    }
                }
            } else {
                item { PortfolioHeader(portfolio, currency) }
                item {
                    // The section title is filled with the number of credits, for example 3 for
                    // three credits.
                    SectionTitle(
                        stringResource(
                            R.string.credit_tracking_section_credits,
                            portfolio.credits.size,
                        ),
                    )
                }
                // Items are keyed by credit id, so a card keeps its identity and state when the
                // list changes. LazyColumn throws if two items share a key, so the ids must be
                // unique. Because expansion is compared against one id, opening another card
                // closes the previous one, assuming the view model stores a single id.
                items(portfolio.credits, key = { it.credit.id }) { progress ->
                    CreditCard(
                        progress = progress,
                        currency = currency,
                        expanded = progress.credit.id == state.expandedCreditId,
                        onToggle = { onToggle(progress.credit.id) },
                        onTogglePaid = onTogglePaid,
                    )
                }
                item {
                    OutlinedButton(onClick = onAddCredit, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.credit_tracking_add))
                    }
                }
            }
        }
    }
}

/** Portfolio summary: repayment progress ring, remaining totals, monthly payment and debt ratio. */
@Composable
private fun PortfolioHeader(portfolio: CreditPortfolio, currency: Currency) {
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = CardGradientStart),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The ring shows the portfolio-wide repaid percentage. Next to it, the remaining
                // total is shown, followed by a repaid-of-total line.
                ProgressRing(
                    portfolio.progressPct,
                    color = GoldDeep,
                    caption = stringResource(R.string.credit_tracking_repaid_caption),
                )
                Spacer(Modifier.width(16.dp))
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // uppercase() with no argument uses the default locale rules.
                    Text(
                        stringResource(R.string.credit_tracking_remaining).uppercase(),
                        color = Muted,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    Text(
                        formatMoney(portfolio.totalRemainingMinor, currency),
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.Bold,
                        color = Expense,
                    )
                    Text(
                        stringResource(
                            R.string.credit_tracking_repaid_of,
                            formatMoney(portfolio.totalRepaidMinor, currency),
                            formatMoney(portfolio.totalToRepayMinor, currency),
                        ),
                        color = Muted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            KpiRow {
                KpiTile(
                    stringResource(R.string.credit_tracking_monthly),
                    formatMoney(portfolio.totalMonthlyMinor, currency),
                )
                // Reading debtRatioPct once into a local gives both the value text and the colour
                // choice the same value and lets it be smart-cast in the comparisons.
                val debtRatio = portfolio.debtRatioPct
                KpiTile(
                    label = stringResource(R.string.credit_tracking_debt_ratio),
                    value = debtRatio?.let { String.format("%.0f %%", it) } ?: "—",
                    hint = stringResource(R.string.credit_tracking_debt_ratio_hint),
                    valueColor = when {
                        debtRatio == null -> Muted
                        debtRatio > 33.0 -> KpiColors.over
                        debtRatio > 25.0 -> KpiColors.warn
                        else -> KpiColors.ok
                    },
                )
            }
        }
    }
}

/**
 * Draws one credit as a card with three parts: a tappable header, progress and amount tiles, and a
 * payment schedule shown only while expanded. The card holds no state of its own. expanded and the
 * callbacks come from the caller.
 */
@Composable
internal fun CreditCard(
    progress: CreditProgress,
    currency: Currency,
    expanded: Boolean,
    onToggle: () -> Unit,
    onTogglePaid: (InstallmentProgress) -> Unit,
) {
    val credit = progress.credit
    Card(
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Header row (tap to expand).
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onToggle),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    // The header column takes the remaining width (weight 1f), which leaves room
                    // at the end for the overdue pill and the chevron.
                    Text(credit.bankName, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                    Text(
                        stringResource(
                            R.string.credit_tracking_terms,
                            formatMoney(credit.principalMinor, currency),
                            progress.termCount,
                            String.format("%.2f", credit.annualRateBps / 100.0),
                        ),
                        color = Muted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Text returns Unit, so the let block yields a non-null value whenever
                    // effectiveRateBps is set. The elvis branch therefore runs only when there is
                    // no effective rate. The effective rate is shown in the warn colour, for
                    // example 512 bps as "5.12".
                    credit.effectiveRateBps?.let { real ->
                        Text(
                            text = stringResource(R.string.credit_tracking_real_rate, String.format("%.2f", real / 100.0)),
                            color = KpiColors.warn,
                            style = MaterialTheme.typography.labelMedium,
                            fontWeight = FontWeight.SemiBold,
                        )
                    } ?: if (credit.rateEstimated) {
                        Text(
                            text = stringResource(R.string.credit_tracking_rate_estimated),
                            color = Muted,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    } else {
                        // Renders nothing. It only completes the expression.
                        Unit
                    }
                    // Withheld fees are shown only when positive.
                    progress.withheldFeesMinor?.takeIf { it > 0L }?.let { fees ->
                        Text(
                            text = stringResource(
                                R.string.credit_wizard_hidden_fees,
                                formatMoney(fees, currency),
                            ),
                            color = Muted,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
                // The overdue pill appears only when at least one installment is overdue, and the
                // count is inserted into the text.
                if (progress.overdueCount > 0) {
                    StatusPill(
                        text = stringResource(R.string.credit_tracking_overdue, progress.overdueCount),
                        color = KpiColors.over,
                    )
                }
                // The chevron reflects the expanded flag passed in and flips when the view model
                // changes that flag. It has no content description, so accessibility services skip
                // it.
                Icon(
                    imageVector = if (expanded) Icons.Outlined.ExpandLess else Icons.Outlined.ExpandMore,
                    contentDescription = null,
                    tint = Muted,
                )
            }

            // Accent progress bar with the percentage beside it.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The paid/term counts take the free width, pushing the percentage to the end of
                // the row.
                Text(
                    stringResource(R.string.credit_tracking_paid_count, progress.paidCount, progress.termCount),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The percentage is rounded to a whole number for display, using the default
                // locale: 66.67 is shown as "67 %".
                Text(
                    "${String.format("%.0f", progress.progressPct)} %",
                    color = GoldDeep,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // The bar takes a fraction, so the percent is divided by 100: 40.0 becomes 0.4f.
            LinearBar(progress = (progress.progressPct / 100.0).toFloat(), color = GoldDeep, height = 10.dp)

            KpiRow {
                KpiTile(
                    stringResource(R.string.credit_tracking_remaining),
                    formatMoney(progress.remainingMinor, currency),
                    valueColor = Expense,
                )
                // When there is no next installment, the value is an em dash and the hint is null.
                // Otherwise the tile shows the next payment amount with its due date as the hint.
                KpiTile(
                    stringResource(R.string.credit_tracking_next),
                    progress.next?.let { formatMoney(it.paymentMinor, currency) } ?: "—",
                    hint = progress.next?.let { formatTxDate(it.dueEpochMs) },
                )
            }
            KpiRow {
                KpiTile(
                    stringResource(R.string.credit_tracking_principal_left),
                    formatMoney(progress.principalRemainingMinor, currency),
                )
                // Shows the interest paid so far, with the total interest for the whole schedule
                // as the hint.
                KpiTile(
                    stringResource(R.string.credit_tracking_interest),
                    formatMoney(progress.interestPaidMinor, currency),
                    hint = stringResource(
                        R.string.credit_tracking_interest_of,
                        formatMoney(progress.interestTotalMinor, currency),
                    ),
                )
            }
            // The end-date line is omitted when lastDueEpochMs is null.
            progress.lastDueEpochMs?.let { end ->
                Text(
                    stringResource(R.string.credit_tracking_end, formatTxDate(end)),
                    color = Muted,
                    style = MaterialTheme.typography.labelMedium,
                )
            }

            // Expanded schedule.
            AnimatedVisibility(visible = expanded) {
                // The schedule is composed only while expanded is true. Each row forwards its own
                // InstallmentProgress to onTogglePaid. A divider follows every row, the last one
                // included.
                Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    SectionTitle(stringResource(R.string.credit_tracking_schedule))
                    Text(
                        stringResource(R.string.credit_tracking_schedule_hint),
                        color = Muted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    progress.installments.forEach { item ->
                        InstallmentRow(item, currency) { onTogglePaid(item) }
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}

@Composable
private fun InstallmentRow(item: InstallmentProgress, currency: Currency, onClick: () -> Unit) {
    // The when is used as a value, so it must cover every InstallmentStatus. Adding a status means
    // adding a branch here. Each branch pairs a localized label with a pill colour.
    val (label, color) = when (item.status) {
        InstallmentStatus.PAID -> stringResource(R.string.credit_status_paid) to KpiColors.ok
        InstallmentStatus.OVERDUE -> stringResource(R.string.credit_status_overdue) to KpiColors.over
        InstallmentStatus.DUE_THIS_MONTH -> stringResource(R.string.credit_status_due) to KpiColors.warn
        InstallmentStatus.UPCOMING -> stringResource(R.string.credit_status_upcoming) to Muted
    }
    // clickable is applied before padding, so the 8 dp vertical padding is part of the tap area.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed 44 dp width keeps the dates and amounts aligned from row to row, whatever the
        // digit count of the installment number.
        Text(
            "n°${item.installment.number}",
            modifier = Modifier.width(44.dp),
            color = Muted,
            style = MaterialTheme.typography.labelMedium,
        )
        Column(Modifier.weight(1f)) {
            Text(formatTxDate(item.installment.dueEpochMs), style = MaterialTheme.typography.bodyMedium)
            // Splits the installment payment into its principal and interest parts, each formatted
            // in the screen's currency.
            Text(
                stringResource(
                    R.string.credit_tracking_split,
                    formatMoney(item.installment.principalMinor, currency),
                    formatMoney(item.installment.interestMinor, currency),
                ),
                color = Muted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            // The total payment is right-aligned above the status pill.
            Text(formatMoney(item.installment.paymentMinor, currency), fontWeight = FontWeight.SemiBold)
            StatusPill(text = label, color = color)
        }
    }
}
