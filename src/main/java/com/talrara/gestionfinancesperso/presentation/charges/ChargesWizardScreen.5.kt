package com.talrara.gestionfinancesperso.presentation.charges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.RadioButtonUnchecked
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.ChargeSuggestion
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.presentation.components.KpiColors
import com.talrara.gestionfinancesperso.presentation.components.StatusPill
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.theme.Muted
import com.talrara.gestionfinancesperso.presentation.util.formatMoney

/** Contenu d'une carte de suggestion : sélection, libellé, moyenne et statut. */
@Composable
private fun SuggestionCardContent(
    selected: Boolean,
    suggestion: ChargeSuggestion,
    label: String,
    currency: Currency,
) {
    Row(
        Modifier.fillMaxWidth().padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            if (selected) Icons.Outlined.CheckCircle else Icons.Outlined.RadioButtonUnchecked,
            contentDescription = null,
            tint = if (selected) GoldDeep else Muted,
        )
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text(label, fontWeight = FontWeight.Medium)
            Text(
                if (suggestion.averageMinor > 0L) {
                    stringResource(R.string.charges_average, formatMoney(suggestion.averageMinor, currency))
                } else {
                    stringResource(R.string.charges_no_history)
                },
                color = Muted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // An already tracked charge shows only the warning pill, whatever its optional flag.
        if (suggestion.alreadyTracked) {
            StatusPill(stringResource(R.string.charges_already_tracked), KpiColors.Warn)
        } else {
            StatusPill(
                stringResource(if (suggestion.optional) R.string.charges_optional else R.string.charges_mandatory),
                if (suggestion.optional) Muted else GoldDeep,
            )
        }
    }
}

/** Formulaire self-contained d'une charge personnalisée (nom + catégorie). */
@Suppress("UnusedPrivateMember")
@Composable
private fun CustomChargeCard(
    state: ChargesWizardUiState,
    onAdd: (name: String, category: Category) -> Unit,
) {
    val context = LocalContext.current
    var name by rememberSaveable { mutableStateOf("") }
    // Saved as the id rather than the Category, so it survives recreation and is matched again
    // against the current list on every recomposition.
    var categoryId by rememberSaveable { mutableStateOf<Long?>(null) }
    // Only non-archived expense categories can be chosen.
    val expenseCategories = state.categories.filter { it.kind == CategoryKind.EXPENSE && !it.archived }

    Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text(stringResource(R.string.charges_custom_name_placeholder)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // Plain remember, so an open menu closes after recreation while name and category are
            // kept.
            var menu by remember { mutableStateOf(false) }
            Box {
                androidx.compose.material3.OutlinedButton(
                    onClick = { menu = true },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // If the saved id is no longer in the filtered list, the placeholder is shown
                    // even though categoryId is still set, so the button below can stay enabled.
                    Text(expenseCategories.firstOrNull { it.id == categoryId }?.name
                        ?: stringResource(R.string.charges_add_custom_category))
                }
                DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                    expenseCategories.forEach { c ->
                        DropdownMenuItem(text = { Text(c.name) }, onClick = { categoryId = c.id; menu = false })
                    }
                }
            }
            // Only checks that an id is set, not that it still exists. The name is passed to onAdd
            // untrimmed, so "  Loyer " keeps its spaces.
            val canAdd = name.isNotBlank() && categoryId != null
            Button(
                enabled = canAdd,
                onClick = {
                    val cat = expenseCategories.firstOrNull { it.id == categoryId } ?: return@Button
                    onAdd(name, cat)
                    name = ""; categoryId = null
                    android.widget.Toast.makeText(context, context.getString(R.string.charges_custom_added), android.widget.Toast.LENGTH_SHORT).show()
                },
            ) { Text(stringResource(R.string.cta_add)) }
        }
    }
}
