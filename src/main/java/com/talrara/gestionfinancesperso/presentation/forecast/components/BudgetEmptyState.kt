/*
 * Shows a full-width card for a budget with no envelope yet. It holds only a message and one
 * button, and it keeps no state of its own.
 */
package com.talrara.gestionfinancesperso.presentation.forecast.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R

/** Budget sans enveloppe : un message et le bouton qui ouvre le formulaire d'ajout. */
@Composable
fun BudgetEmptyState(onOpenAddLine: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.plan_budget_empty), style = MaterialTheme.typography.bodyLarge)
            // The button only calls onOpenAddLine. Opening the add form is left to the caller.
            Button(onClick = onOpenAddLine, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.plan_budget_add))
            }
        }
    }
}
