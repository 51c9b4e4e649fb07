package com.talrara.gestionfinancesperso.presentation.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.MonthObligation
import com.talrara.gestionfinancesperso.presentation.components.SectionTitle
import com.talrara.gestionfinancesperso.presentation.util.formatMoney
import com.talrara.gestionfinancesperso.presentation.util.formatMonthYear
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor

/** Home: the month's hero, quick actions, credits, the year's totals and the month's obligations to tick off. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardRoute(
    onAdd: () -> Unit,
    onCharges: () -> Unit,
    onEvdalia: () -> Unit,
    onSimulateCredit: () -> Unit,
    onOpenCredits: () -> Unit,
    onAddCredit: () -> Unit,
    onProfile: () -> Unit,
    viewModel: DashboardViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    val message = state.message
    val paidText = message?.obligation?.let {
        stringResource(if (message.kind == DashboardMessage.Kind.PAID) R.string.home_obligation_paid else R.string.home_obligation_unchecked, it.title)
    }
    val undoText = stringResource(R.string.home_undo)
    LaunchedEffect(message) {
        if (message == null || paidText == null) return@LaunchedEffect
        val result = snackbar.showSnackbar(paidText, actionLabel = if (message.undoable) undoText else null)
        if (result == SnackbarResult.ActionPerformed) viewModel.undoLastPayment() else viewModel.consumeMessage()
    }
    Scaffold(snackbarHost = { SnackbarHost(snackbar) }) { padding ->
        val annual = state.annual
        if (state.loading || annual == null) {
            CircularProgressIndicator(Modifier.padding(padding).padding(32.dp))
            return@Scaffold
        }
        val currency = annual.defaultCurrency
        val monthLabel = formatMonthYear(state.year, state.focusMonth)
        LazyColumn(
            Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item { HomeTopBar(monthLabel, state.profile, onProfile) }
            item {
                HomeHero(
                    state.remainingToLiveMinor, monthLabel, state.focusIncomeMinor, state.focusExpenseMinor,
                    state.pendingObligationsMinor, currency, state.primaryGoal,
                )
            }
            item { QuickActions(onAdd, onCharges, onEvdalia, onSimulateCredit) }
            item { CreditSpotlightCard(state.creditPortfolio, currency, onOpenCredits, onAddCredit) }
            item { Column(verticalArrangement = Arrangement.spacedBy(8.dp)) { AnnualHeader(state.year, annual, currency, viewModel::prevYear, viewModel::nextYear) } }
            if (state.obligations.isNotEmpty()) item { SectionTitle(stringResource(R.string.home_obligations_title, monthLabel)) }
            items(state.obligations, key = { it.sourceType + it.sourceId }) { o ->
                Row(Modifier.fillMaxWidth().clickable { viewModel.openObligationDetail(o) }, verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(o.acknowledged, { viewModel.onObligationChecked(o, it) })
                    Text(o.title, Modifier.weight(1f))
                    Text(formatMoney(o.amountMinor, currency), style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
    state.pendingPay?.let { PayDialog(it, state.categories.firstOrNull { c -> c.kind == CategoryKind.EXPENSE }?.id, minorUnits = state.annual?.defaultCurrency?.minorUnits ?: 2, viewModel) }
    state.uncheckCandidate?.let {
        AlertDialog(
            onDismissRequest = viewModel::dismissUncheck,
            confirmButton = { TextButton(onClick = viewModel::confirmUncheck) { Text(stringResource(R.string.home_uncheck_confirm)) } },
            dismissButton = { TextButton(onClick = viewModel::dismissUncheck) { Text(stringResource(R.string.common_cancel)) } },
            text = { Text(stringResource(R.string.home_uncheck_text, it.title)) },
        )
    }
    state.catalogPlan?.let { plan ->
        CatalogSyncSheet(plan, state.catalogApplying, viewModel::applyCatalog, viewModel::postponeCatalog)
    }
}

/** Confirms an obligation's payment with its amount, which can be changed before it is recorded. */
@Composable
private fun PayDialog(item: MonthObligation, fallbackCategoryId: Long?, minorUnits: Int, viewModel: DashboardViewModel) {
    var amount by remember(item) { mutableStateOf(formatPlain(item.amountMinor, minorUnits)) }
    val minor = parseAmountToMinor(amount, minorUnits)
    val categoryId = item.categoryId ?: fallbackCategoryId
    AlertDialog(
        onDismissRequest = viewModel::dismissPaySheet,
        confirmButton = {
            TextButton(
                enabled = minor != null && minor > 0L && categoryId != null,
                onClick = {
                    viewModel.confirmObligationPayment(
                        ObligationPayDraft(minor ?: 0L, categoryId ?: 0L, System.currentTimeMillis(), LedgerScope.HOUSEHOLD, item.title),
                    )
                },
            ) { Text(stringResource(R.string.home_pay_confirm)) }
        },
        dismissButton = { TextButton(onClick = viewModel::dismissPaySheet) { Text(stringResource(R.string.common_cancel)) } },
        title = { Text(item.title) },
        text = { OutlinedTextField(amount, { amount = it }, label = { Text(stringResource(R.string.charges_amount)) }, singleLine = true) },
    )
}

private fun formatPlain(minor: Long, minorUnits: Int): String =
    if (minorUnits <= 0) minor.toString() else java.math.BigDecimal.valueOf(minor, minorUnits).toPlainString()
