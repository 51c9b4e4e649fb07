package com.talrara.gestionfinancesperso.presentation.charges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.ChargeSuggestion
import com.talrara.gestionfinancesperso.domain.model.Currency

// The ChargesWizardScreen composable: its scaffold, top bar,
// bottom step button and content, which shows a spinner or the charge list.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChargesWizardScreen(
    state: ChargesWizardUiState,
    onBack: () -> Unit,
    onToggle: (ChargeSuggestion, String) -> Unit,
    onAddCustom: (name: String, category: Category) -> Unit,
    onUpdate: (id: String, transform: (ChargeDraft) -> ChargeDraft) -> Unit,
    onNext: () -> Unit,
    onSave: () -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.charges_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        },
        bottomBar = {
            Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.TopStart) {
                Button(
                    onClick = if (state.step == ChargesStep.SUMMARY) onSave else onNext,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = state.canContinue,
                ) {
                    val label = when (state.step) {
                        // The PICK label counts drafts rather than selectedIds, so custom charges
                        // are included.
                        ChargesStep.PICK -> stringResource(R.string.charges_next_count, state.drafts.size)
                        ChargesStep.ADJUST -> stringResource(R.string.charges_next_summary)
                        ChargesStep.SUMMARY -> stringResource(R.string.charges_save)
                    }
                    Text(label)
                }
            }
        }
    ) { padding ->
        val currency = state.currency
        // currency is read into a local val above so it smart-casts to non-null here; the ADJUST
        // and SUMMARY rows need it to format amounts, so nothing is listed until both loading is
        // done and a currency is set.
        if (state.loading || currency == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            // Leaves only the content lambda, so the spinner replaces the list while the top and
            // bottom bars stay visible.
            return@Scaffold
        }

        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            when (state.step) {
                ChargesStep.PICK -> {
                    item {
                        Text(
                            stringResource(R.string.charges_picked_count, state.drafts.size),
                            style = MaterialTheme.typography.titleSmall
                        )
                    }
                    // Lazy list keys must be unique within the list, so a repeated suggestionId
                    // would throw. Drafts are keyed by their own id and are not shown in this
                    // step.
                    items(state.suggestions, key = { it.suggestionId }) { s ->
                        ChargeToggleRow(s, checked = s.suggestionId in state.selectedIds, onToggle = { label -> onToggle(s, label) })
                    }
                    item { CustomChargeRow(onAddCustom = onAddCustom) }
                }
                ChargesStep.ADJUST -> {
                    items(state.drafts, key = { it.id }) { d ->
                        DraftEditRow(currency, d, onUpdate = { t -> onUpdate(d.id, t) })
                    }
                }
                ChargesStep.SUMMARY -> {
                    item {
                        Text(
                            stringResource(R.string.charges_create_intro, state.drafts.size),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    // Each line shows amount times quantity, so an amount of 12.50 with quantity 3
                    // shows 37.50 in the current currency. Income drafts get a trailing ↓ marker.
                    items(state.drafts, key = { it.id }) { d ->
                        Text(
                            "${d.categoryLabel} · ${d.name} — ${currency.format(d.amount.times(d.quantity))}" +
                                if (d.isIncome) " ↓" else "",
                        )
                    }
                }
            }
        }
    }
}
