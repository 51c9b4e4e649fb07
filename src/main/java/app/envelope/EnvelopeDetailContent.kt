package app.envelope

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.entry.MemberListItemContent
import app.finance.Currency
import app.finance.EnvelopeAnalysis
import app.finance.LedgerEntry

/**
 * Sections come in a fixed order. Optional sections, including their headers, are skipped entirely
 * when their data is null or empty.
 */
internal fun LazyListScope.envelopeDetailContent(
    envelope: EnvelopeAnalysis,
    state: EnvelopeDetailUiState,
    onEditEnvelope: (Long) -> Unit,
    onAddTransaction: (Long) -> Unit,
    appCurrency: Currency,
    showDetailsState: MutableState<Boolean>,
    context: Context,
    onFilterChange: (CategoryFilter?) -> Unit,
    onSelectPeriod: (TransactionPeriod) -> Unit,
    onDeleteEntry: (LedgerEntry) -> Unit,
) {
    item {
        EnvelopeHeaderSection(state, onEditEnvelope, onAddTransaction)
    }

    item {
        EnvelopeSummarySection(envelope, appCurrency, state, showDetailsState)
    }

    item {
        EnvelopeStatsRow(envelope, appCurrency)
    }

    val projection = envelope.projection
    val monthlyTotals = envelope.monthlyTotals
    if (projection != null) {
        item {
            ProjectionCard(projection, appCurrency, context)
        }
    }

    if (envelope.alerts.isNotEmpty()) {
        item {
            EnvelopeAlerts(envelope, appCurrency)
        }
    }

    if (monthlyTotals.isNotEmpty()) {
        item { MonthlyTotalsHeader() }
        // Keys must be unique within the lazy list, because Compose rejects duplicate keys. They
        // also let rows keep their state when the list changes.
        items(monthlyTotals, key = { it.id }) { total ->
            MonthlyTotalRow(total, state, onFilterChange, appCurrency, showDetailsState)
        }
    }

    if (envelope.categories.isNotEmpty()) {
        item { CategoriesHeader() }
        item {
            SpendingBreakdown(
                envelope = envelope,
                appCurrency = appCurrency,
                onFilterChange = onFilterChange,
                context = context,
            )
        }
    }

    // The header is always emitted, even with no rows, so the period and filter chips stay
    // reachable to widen the list.
    item {
        TransactionsSectionHeader(state, onSelectPeriod, onFilterChange)
    }

    if (state.rows.isEmpty()) {
        item { EmptyTransactionsMessage() }
    }
    // Uses the same unique-id rule as the monthly totals.
    items(state.rows, key = { it.id }) { row ->
        MemberListItemContent(
            onDeleteEntry = onDeleteEntry,
            entry = row,
        )
    }

    item { ListBottomSpacer() }
}
