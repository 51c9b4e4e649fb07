package com.talrara.gestionfinancesperso.presentation.charges

import android.content.Context
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.presentation.util.categoryLabel

/**
 * This card builds a charge from a non-blank label and exactly one chosen category.
 */
@Composable
private fun CustomChargeCard(
    categories: List<Category>,
    onAdd: (String, Category) -> Unit,
) {
    val context = LocalContext.current
    // The state uses remember, so it survives recomposition but not a configuration change.
    val label = remember { mutableStateOf("") }
    // Null means no category is chosen, which keeps the add button disabled.
    val selectedId = remember { mutableStateOf<Long?>(null) }
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.charges_custom_title), fontWeight = FontWeight.SemiBold)
            OutlinedTextField(
                value = customChargeLabel(label),
                onValueChange = { setCustomChargeLabel(label, it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.charges_custom_label)) },
                singleLine = true,
            )
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                categories.forEach { c ->
                    FilterChip(
                        selected = selectedCategoryId(selectedId) == c.id,
                        onClick = { setSelectedCategoryId(selectedId, c.id) },
                        label = { Text(categoryLabel(context, c)) },
                    )
                }
            }
            // The category is looked up again at click time. If the chosen id is no longer in the
            // list, nothing is added and the input is kept.
            OutlinedButton(
                onClick = {
                    val category = categories.firstOrNull { it.id == selectedCategoryId(selectedId) }
                    if (category != null) {
                        // The label is read before the reset below, so the callback gets the typed
                        // text. It is passed as typed, without trimming.
                        onAdd(customChargeLabel(label), category)
                        setCustomChargeLabel(label, "")
                        setSelectedCategoryId(selectedId, null)
                    }
                },
                enabled = customChargeLabel(label).isNotBlank() && selectedCategoryId(selectedId) != null,
            ) {
                Text(stringResource(R.string.charges_custom_add))
            }
        }
    }
}

@Composable
private fun AdjustCard(
    draft: ChargeDraft,
    state: ChargesWizardUiState,
    currency: Currency,
    onUpdate: (String, (ChargeDraft) -> ChargeDraft) -> Unit,
) {
    // This is null when no budget line has the draft's budgetLineId, and it is handed on as null.
    val line = state.lines.firstOrNull { it.id == draft.budgetLineId }
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        adjustCardContent(
            draft = draft,
            function = onUpdate,
            state = state,
            currency = currency,
            line = line,
        )
    }
}
