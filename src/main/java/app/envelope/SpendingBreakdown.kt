package app.envelope

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dashboard.ui.ProgressColors
import app.dashboard.ui.percentageRow
import app.finance.Currency
import app.finance.EnvelopeAnalysis
import app.util.categoryName
import app.util.formatCurrency

/**
 * Draws one percentage row per category share in the envelope.
 */
@Composable
internal fun SpendingBreakdown(
    envelope: EnvelopeAnalysis,
    appCurrency: Currency,
    onFilterChange: (CategoryFilter?) -> Unit,
    context: Context
) {
    Card(
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Rows keep the order of envelope.categories, and the colour comes from the index, so
            // reordering categories also changes their colours.
            envelope.categories.forEachIndexed { index, share ->
                val categoryKey = share.category
                val label = categoryName(context, categoryKey)
                val value = formatCurrency(share.amountMinor, appCurrency)
                val percent = share.sharePct
                // Colours cycle through the palette when there are more categories than colours.
                val color = ProgressColors[index % ProgressColors.size]
                // Tapping a row sets the category filter. The already-localised label goes with it
                // so the header chip shows the same name.
                percentageRow(
                    label = label,
                    value = value,
                    percent = percent,
                    color = color,
                    modifier = Modifier.clickable { onFilterChange(CategoryFilter(share.category, label)) }
                )
            }
        }
    }
}
