package com.talrara.gestionfinancesperso.presentation.charges

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.ChargeSource
import com.talrara.gestionfinancesperso.domain.model.ChargeSuggestion
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.util.categoryLabel
import com.talrara.gestionfinancesperso.presentation.util.toDisplay

private fun LazyListScope.pickStep(
    state: ChargesWizardUiState,
    currency: Currency,
    onToggle: (ChargeSuggestion, String) -> Unit,
    onAddCustom: (String, Category) -> Unit,
) {
    val preset = state.suggestions.filter { it.source == ChargeSource.PRESET }
    val history = state.suggestions.filter { it.source == ChargeSource.HISTORY }

    item { sectionTitle(R.string.charges_section_preset) }
    // Preset, history and custom-draft items share one lazy list, so their keys must not collide;
    // Compose rejects duplicate keys.
    items(preset, key = { it.key }) { suggestion ->
        SuggestionCard(suggestion, state, currency, onToggle)
    }

    // The preset header is always shown, but the history header only when history has entries.
    if (history.isNotEmpty()) {
        item { sectionTitle(R.string.charges_section_from_history) }
        items(history, key = { it.key }) { suggestion ->
            SuggestionCard(suggestion, state, currency, onToggle)
        }
    }

    item { CustomChargeCard(state, onAddCustom) }
    // Custom drafts (key prefix 'custom:') listed below the add row.
    val customDrafts = state.drafts.filter { it.key.startsWith("custom:") }
    items(customDrafts, key = { it.key }) { draft ->
        Text(
            "✓ ${draft.title}",
            color = GoldDeep,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
private fun SuggestionCard(
    suggestion: ChargeSuggestion,
    state: ChargesWizardUiState,
    currency: Currency,
    onToggle: (ChargeSuggestion, String) -> Unit,
) {
    val context = LocalContext.current
    // The resolved title is passed to onToggle so the draft keeps the same label the card shows.
    val title = suggestion.title ?: categoryLabel(context, suggestion.category)
    // A suggestion counts as selected when any draft shares its key, so toggling it must add or
    // remove a draft with that exact key.
    val isSelected = state.drafts.any { it.key == suggestion.key }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onToggle(suggestion, title) },
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = if (isSelected) BorderStroke(2.dp, GoldDeep) else null,
    ) {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted column takes the spare width, pushing the check mark to the row's end.
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.bodyLarge)
                // A suggestion without a default amount shows a dash instead of a formatted value.
                Text(
                    text = suggestion.defaultAmount?.amountMinor?.toDisplay(currency) ?: "—",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            if (isSelected) Text("✓", color = GoldDeep)
        }
    }
}
