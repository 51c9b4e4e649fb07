/*
 * Draws one currency as a full-width filter chip, selected when its ISO code equals the state's
 * selectedCode. A click plays a long-press haptic and passes that code to onSelect.
 */
package com.talrara.gestionfinancesperso.presentation.onboarding

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.domain.model.Currency

/**
 * It is declared on LazyItemScope, so it can only be called from a lazy list item, even though the
 * body does not use the receiver.
 */
@Composable
internal fun LazyItemScope.CurrencyItemContent(
    preview: Currency, state: OnboardingUiState,
    haptics: HapticFeedback, onSelect: (String) -> Unit
) {
    // The checked state, the bold label and the check icon all compare against the same
    // selectedCode, so they always agree. When selectedCode is null, no chip is selected.
    FilterChip(
        selected = preview.isoCode == state.selectedCode,
        onClick = { haptics.performHapticFeedback(HapticFeedbackType.LongPress); onSelect(preview.isoCode) },
        label = { Text("${preview.isoCode} — ${preview.name}",
            fontWeight = if (preview.isoCode == state.selectedCode) FontWeight.Bold else FontWeight.Normal) },
        leadingIcon = if (preview.isoCode == state.selectedCode) {
            { Icon(Icons.Filled.Check, null) }
        } else null,
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)
    )
}
