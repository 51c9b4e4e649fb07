/*
 * Shows one month of the journal from the view model's state. The screen has a month switcher, a
 * sideways row of scope, kind and sort chips, an optional card for splits awaiting review, and
 * income, spending and closing-balance tiles, followed by one card per entry. Every control
 * reports to the view model, except that adding and editing leave through onAdd and onEdit, and
 * the list redraws from the new state. Each entry groups legs and is shown under its first leg.
 */
package com.talrara.gestionfinancesperso.presentation.transactions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.presentation.components.KpiRow
import com.talrara.gestionfinancesperso.presentation.components.KpiTile
import com.talrara.gestionfinancesperso.presentation.theme.Expense
import com.talrara.gestionfinancesperso.presentation.theme.Income
import com.talrara.gestionfinancesperso.presentation.util.categoryLabel
import com.talrara.gestionfinancesperso.presentation.util.formatMoney
import com.talrara.gestionfinancesperso.presentation.util.formatMonthYear
import com.talrara.gestionfinancesperso.presentation.util.formatTxDate

/** The journal: one month of entries, with scope, sort and kind filters; a tap edits an entry. */
@Composable
fun TransactionsRoute(onAdd: () -> Unit, onEdit: (Long) -> Unit, viewModel: TransactionsViewModel = hiltViewModel()) {
    // Collection runs only while the screen is at least started; each new state recomposes every
    // read of state below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Needed for categoryLabel, an extension on Context, and for turning the chip label ids into
    // text.
    val context = LocalContext.current
    Scaffold(
        floatingActionButton = {
            FloatingActionButton(onClick = onAdd) { Icon(Icons.Outlined.Add, stringResource(R.string.home_qa_add)) }
        },
    ) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The arrows move the month back or forward by one through the view model; the
                    // title then shows the year and month the view model stores.
                    IconButton(onClick = { viewModel.shiftMonth(-1) }) { Icon(Icons.Outlined.ChevronLeft, null) }
                    Text(
                        formatMonthYear(state.year, state.month),
                        Modifier.weight(1f),
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                    )
                    IconButton(onClick = { viewModel.shiftMonth(1) }) { Icon(Icons.Outlined.ChevronRight, null) }
                }
            }
            item {
                // All three chip groups share one row that scrolls sideways; a chip shows as
                // selected when its value equals the matching state field.
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Chips follow each enum's declaration order, so reordering the entries
                    // reorders the chips.
                    LedgerScope.entries.forEach { s ->
                        FilterChip(state.scope == s, { viewModel.setScope(s) }, { Text(context.getString(scopeLabel(s))) })
                    }
                    JournalKindFilter.entries.forEach { k ->
                        FilterChip(state.kindFilter == k, { viewModel.setKindFilter(k) }, { Text(context.getString(kindLabel(k))) })
                    }
                    JournalSort.entries.forEach { s ->
                        FilterChip(state.sort == s, { viewModel.setSort(s) }, { Text(context.getString(sortLabel(s))) })
                    }
                }
            }
            // The review card shows only while splits await review. Its text counts them all, and
            // Open edits just the first, through its first transaction id.
            if (state.splitsToReview.isNotEmpty()) {
                item {
                    Card(Modifier.fillMaxWidth()) {
                        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(stringResource(R.string.journal_split_review, state.splitsToReview.size), Modifier.weight(1f))
                            TextButton(onClick = { onEdit(state.splitsToReview.first().firstTransactionId) }) {
                                Text(stringResource(R.string.journal_split_review_open))
                            }
                            // The card stays until splitsToReview comes back empty from the view
                            // model.
                            TextButton(onClick = viewModel::dismissSplitReview) { Text(stringResource(R.string.journal_split_review_dismiss)) }
                        }
                    }
                }
            }
            // Copied to locals because state is a delegated variable, which Kotlin cannot
            // smart-cast; the check below then lets both be used as non-null.
            val currency = state.currency
            val journal = state.journal
            // Until both the currency and the journal are known, the tiles are left out rather
            // than drawn with no figures.
            if (currency != null && journal != null) {
                item {
                    KpiRow {
                        KpiTile(stringResource(R.string.dashboard_in), formatMoney(journal.totalInMinor, currency), valueColor = Income)
                        KpiTile(stringResource(R.string.dashboard_spent), formatMoney(journal.totalOutMinor, currency), valueColor = Expense)
                        KpiTile(stringResource(R.string.journal_closing), formatMoney(journal.closingBalanceMinor, currency))
                    }
                }
            }
            // The empty message waits until loading ends, so it does not show before the first
            // entries arrive.
            if (!state.loading && state.entries.isEmpty()) item { Text(stringResource(R.string.journal_empty)) }
            // Each entry is keyed by its first leg's transaction id; LazyColumn keys must be
            // unique, so two entries must never share a first leg.
            items(state.entries, key = { it.first.transaction.id }) { entry ->
                val row = entry.first
                // A tap anywhere on the card edits the first leg's transaction; the delete button
                // inside takes its own clicks.
                Card(Modifier.fillMaxWidth().clickable { onEdit(row.transaction.id) }) {
                    Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            // A note that is null, empty or blank falls back to the first leg's
                            // category label.
                            Text(
                                row.transaction.note?.takeIf { it.isNotBlank() } ?: context.categoryLabel(row.category),
                                style = MaterialTheme.typography.bodyLarge,
                            )
                            // After the date come the category labels of all legs, in leg order,
                            // joined by commas.
                            Text(
                                formatTxDate(entry.occurredAtEpochMs) + " · " +
                                    entry.legs.joinToString(", ") { context.categoryLabel(it.category) },
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // Sign and colour both follow isIncome, not the amount's sign; the amount
                        // is formatted in the first leg's currency.
                        Text(
                            (if (entry.isIncome) "+" else "−") + formatMoney(entry.amountMinor, row.currency),
                            color = if (entry.isIncome) Income else Expense,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // Calls delete once for each leg, so every transaction behind the entry is
                        // handed to the view model.
                        IconButton(onClick = { entry.legs.forEach { viewModel.delete(it.transaction.id) } }) {
                            Icon(Icons.Outlined.Delete, stringResource(R.string.common_delete))
                        }
                    }
                }
            }
        }
    }
}

/**
 * These when blocks must cover every enum entry: a new scope, kind or sort without a label stops
 * the build.
 */
private fun scopeLabel(scope: LedgerScope): Int = when (scope) {
    LedgerScope.HOUSEHOLD -> R.string.journal_scope_household
    LedgerScope.BUSINESS -> R.string.journal_scope_business
    LedgerScope.ALL -> R.string.journal_scope_all
}

private fun kindLabel(kind: JournalKindFilter): Int = when (kind) {
    JournalKindFilter.ALL -> R.string.journal_kind_all
    JournalKindFilter.OUT -> R.string.journal_kind_out
    JournalKindFilter.IN -> R.string.journal_kind_in
}

private fun sortLabel(sort: JournalSort): Int = when (sort) {
    JournalSort.CHRONO -> R.string.journal_sort_chrono
    JournalSort.AMOUNT -> R.string.journal_sort_amount
    JournalSort.CATEGORY -> R.string.journal_sort_category
}
