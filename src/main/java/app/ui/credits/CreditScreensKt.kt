/*
 * Compose UI for the credits screen. CreditListBlock reads state from a Hilt-provided view model
 * and passes it, along with the view model's toggle callbacks, into the stateless
 * CreditScreenContent. The remaining functions draw pieces of that screen: a card per credit, one
 * row per installment, and a portfolio summary card. User taps travel back up as callbacks; the
 * installment row's tap toggles its paid state.
 */
package app.ui.credits

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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

import app.util.formatDate
import app.util.formatMoney

import app.finance.CreditPortfolio
import app.finance.CreditWithProgress
import app.finance.Currency
import app.finance.InstallmentProgress
import app.finance.InstallmentStatus

import qf.MutedText
import qf.SummaryCardColor

import app.dashboard.ui.StatusBadge
import app.dashboard.ui.StatusDueColor
import app.dashboard.ui.StatusOverdueColor
import app.dashboard.ui.StatusPaidColor

@Composable
fun CreditItemCard(
    credit: CreditWithProgress,
    currencyCode: Currency,
    isExpanded: Boolean,
    onToggle: () -> Unit,
    onTogglePaid: (InstallmentProgress) -> Unit,
) {
    // The card only supplies the shape and surface colour. Note that the arguments passed to
    // CreditItemCardContent are in a different order from this function's own parameters.
    Card(
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        CreditItemCardContent(onToggle, credit, isExpanded, currencyCode, onTogglePaid)
    }
}

@Composable
fun CreditListBlock(
    onBack: () -> Unit,
    onAddCredit: () -> Unit,
    viewModel: CreditsViewModel = hiltViewModel(),
) {
    // The state is collected with lifecycle awareness, so collection pauses while the screen is
    // not at least started. Each new state recomposes the content below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Method references pass the view model's handlers straight through, so the content
    // composables never hold the view model itself.
    CreditScreenContent(uiState, onBack, onAddCredit, viewModel::toggle, viewModel::togglePaid)
}

@Composable
fun CreditScreenContent(
    uiState: CreditsUiState,
    onBack: () -> Unit,
    onAddCredit: () -> Unit,
    onToggle: (Long) -> Unit,
    onTogglePaid: (InstallmentProgress) -> Unit,
) {
    // The Scaffold's inner padding is passed on to the list so that items are not drawn under the
    // top bar.
    Scaffold(
        topBar = { CreditsTopBar(onBack) },
    ) { padding ->
        CreditsList(uiState, onAddCredit, onToggle, onTogglePaid, padding)
    }
}

@Composable
fun CreditStatusCard(
    installment: InstallmentProgress,
    currencyCode: Currency,
    onTogglePaid: () -> Unit,
) {
    val line = installment.installment
    // Each status maps to a label and a badge colour. The when is used as an expression without an
    // else, so adding a new status requires adding a branch here.
    val (statusText, statusColor) = when (installment.status) {
        InstallmentStatus.PAID -> stringResource(R.string.credit_status_paid) to StatusPaidColor
        InstallmentStatus.OVERDUE -> stringResource(R.string.credit_status_overdue) to StatusOverdueColor
        InstallmentStatus.DUE -> stringResource(R.string.credit_status_due) to StatusDueColor
        InstallmentStatus.UPCOMING -> stringResource(R.string.credit_status_upcoming) to MutedText
    }
    // The whole row is the click target for toggling paid, not just the badge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onTogglePaid)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 44dp width keeps the dates and amounts aligned across rows, whatever the
        // number of digits in the instalment number.
        Text(
            text = "n\u00b0${line.number}",
            modifier = Modifier.width(44.dp),
            color = MutedText,
            style = MaterialTheme.typography.labelMedium,
        )
        // The weighted column takes all leftover width, which pushes the amount and badge to the
        // row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = formatDate(line.dueDateEpochMs),
                style = MaterialTheme.typography.bodyMedium,
            )
            // The installment's principal and interest are both formatted in the same currency and
            // placed into one localized template.
            Text(
                text = stringResource(
                    R.string.credit_tracking_split,
                    formatMoney(line.principalMinor, currencyCode),
                    formatMoney(line.interestMinor, currencyCode),
                ),
                color = MutedText,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(
                text = formatMoney(line.amountMinor, currencyCode),
                fontWeight = FontWeight.Medium,
            )
            StatusBadge(statusText, statusColor)
        }
    }
}

@Composable
fun CreditTrackingSection(
    portfolio: CreditPortfolio,
    currencyCode: Currency,
) {
    // The card applies the summary colour and corner radius; the portfolio figures themselves are
    // drawn by CreditPortfolioContent.
    Card(
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = SummaryCardColor),
    ) {
        CreditPortfolioContent(portfolio, currencyCode)
    }
}
