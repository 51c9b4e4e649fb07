package com.talrara.gestionfinancesperso.presentation.charges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.presentation.components.LinearBar
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.theme.Muted

// Lazy list content of the charges wizard: the step header followed by
// the pick, adjust or summary section for the current step.
private fun LazyListScope.addChargesWizardContent(
    state: ChargesWizardUiState,
    currency: Currency,
    onToggle: (ChargeSuggestion, String) -> Unit,
    onAddCustom: (String, Category) -> Unit,
    onDraftChange: (ChargeDraft, Category) -> Unit,
) {
    item { StepHeader(step = state.step) }

    when (state.step) {
        ChargesStep.PICK -> pickStep(state, currency, onToggle, onAddCustom)
        // Keying each row by draft.key keeps its field state with the right draft when the list
        // changes; keys must be unique, or the lazy list throws.
        ChargesStep.ADJUST -> items(state.drafts, key = { it.key }) { draft ->
            AdjustDraftContent(draft, state, currency, onDraftChange)
        }
        ChargesStep.SUMMARY -> item { SummaryBlock(state, currency) }
    }
}

@Composable
private fun StepHeader(step: ChargesStep) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Position and total come from enum order, so reordering ChargesStep entries changes the
        // "n of m" label and the bar.
        Text(
            text = stringResource(R.string.charges_step_of, step.ordinal + 1, ChargesStep.entries.size),
            style = MaterialTheme.typography.labelMedium,
            color = Muted,
        )
        // The 1f makes this float division: with three steps ADJUST gives 2/3 ≈ 0.67, while
        // integer division would show 0 until the last step.
        LinearBar(progress = (step.ordinal + 1f) / ChargesStep.entries.size, color = GoldDeep, height = 6.dp)
        // With no else branch, adding a step fails to compile until it has a title and hint.
        val title = when (step) {
            ChargesStep.PICK -> R.string.charges_step_pick
            ChargesStep.ADJUST -> R.string.charges_step_adjust
            ChargesStep.SUMMARY -> R.string.charges_step_summary
        }
        Text(
            text = stringResource(title),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
        val hint = when (step) {
            ChargesStep.PICK -> R.string.charges_step_pick_hint
            ChargesStep.ADJUST -> R.string.charges_step_adjust_hint
            ChargesStep.SUMMARY -> R.string.charges_step_summary_hint
        }
        Text(text = stringResource(hint), style = MaterialTheme.typography.bodySmall, color = Muted)
    }
}
