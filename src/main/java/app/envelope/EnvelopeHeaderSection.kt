package app.envelope

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dashboard.ui.sectionTitle
import com.talrara.gestionfinancesperso.R

@Composable
internal fun TransactionsSectionHeader(
    state: EnvelopeDetailUiState,
    onSelectPeriod: (TransactionPeriod) -> Unit,
    onFilterChange: (CategoryFilter?) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // The count is state.rows.size, so it reflects the list after the period and category
        // filters are applied.
        sectionTitle(stringResource(R.string.envelope_expenses, state.rows.size))
        // Scrolls horizontally so the period chips and the extra filter chip stay on one line.
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // One chip per TransactionPeriod, in declaration order. Only the chip equal to
            // state.period is selected.
            TransactionPeriod.entries.forEach { period ->
                FilterChip(
                    selected = state.period == period,
                    onClick = { onSelectPeriod(period) },
                    label = { Text(stringResource(period.labelRes)) }
                )
            }
            // The active category filter is shown as a selected chip; clicking it clears the filter.
            val filter = state.categoryFilter
            if (filter != null) {
                FilterChip(
                    selected = true,
                    onClick = { onFilterChange(null) },
                    label = { Text(filter.label) }
                )
            }
        }
    }
}
