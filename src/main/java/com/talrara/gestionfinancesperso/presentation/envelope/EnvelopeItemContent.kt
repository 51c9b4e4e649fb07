/*
 * Renders one post row of an envelope's lazy list, with the row looked up by index in the given
 * share list. Tapping the row sends a post filter built from the row's line id and title, and the
 * row whose line id matches the current post filter is drawn in bold. Each row shows the title, an
 * executed-over-planned money label formatted in the given currency, and a progress bar sized and
 * coloured from the row's percentage.
 */
package com.talrara.gestionfinancesperso.presentation.envelope

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.EnvelopePostShare
import com.talrara.gestionfinancesperso.presentation.components.KpiColors
import com.talrara.gestionfinancesperso.presentation.components.LinearBar
import com.talrara.gestionfinancesperso.presentation.util.formatMoney

class EnvelopeItemContent(
    private val items: List<EnvelopePostShare>,
    private val state: EnvelopeDetailUiState,
    private val onFilter: (EnvelopeFilter) -> Unit,
    private val currency: Currency,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list and must lie within items, or the lookup throws.
        val p = items[index]
        // The post is highlighted when it is the one currently filtered on
        val active = state.filter.let { it is EnvelopeFilter.Post && it.lineId == p.lineId }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onFilter(EnvelopeFilter.Post(p.lineId, p.title)) }
                .padding(vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                Text(
                    p.title,
                    fontWeight = if (active) FontWeight.Bold else FontWeight.Medium,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    stringResource(
                        R.string.budget_line_progress,
                        formatMoney(p.executedMinor, currency),
                        formatMoney(p.plannedMinor, currency),
                    ),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // pct is on a 0 to 100 scale, so dividing by 100 gives the bar fraction (for example,
            // 45.0 gives 0.45), while the colour is chosen from the raw percentage.
            LinearBar((p.pct / 100.0).toFloat(), KpiColors.forPct(p.pct), height = 8.dp)
        }
    }
}
