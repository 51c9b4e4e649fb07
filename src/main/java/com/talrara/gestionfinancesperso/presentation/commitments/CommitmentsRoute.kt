/*
 * Shows the commitments screen from the single uiState of CommitmentsViewModel: a scrolling list
 * of duplicate groups, recurring charges, income and credits, plus two dialogs driven by state
 * fields. Every user action goes back to the view model through keepOne, startEdit, askDelete,
 * confirmDelete, saveEdit and the draft setters, and the screen redraws only from the next state
 * the view model emits. The delete dialog shows while pendingDelete is set and the edit dialog
 * while draft is set, so the view model opens or closes either one by setting or clearing that
 * field.
 */
package com.talrara.gestionfinancesperso.presentation.commitments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.Credit
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import com.talrara.gestionfinancesperso.presentation.theme.Muted
import com.talrara.gestionfinancesperso.presentation.util.formatMoney
import com.talrara.gestionfinancesperso.presentation.util.stringResourceOrName

/**
 * Short alias for the holder of the fixed content lambdas passed below as titles, button contents,
 * labels and placeholder items.
 */
private val Singletons = `ComposableSingletons$CommitmentsScreenKt`

/** Recurring commitments and credits: edit, delete, keep one of each duplicate group. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommitmentsRoute(onBack: () -> Unit, onOpenCharges: () -> Unit, viewModel: CommitmentsViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle stops collecting while the screen is below the started state,
    // and each new state recomposes whatever reads it.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            TopAppBar(
                title = Singletons.`lambda$_293680650`,
                navigationIcon = { IconButton(onClick = onBack, content = Singletons.`lambda$_1545223049`) },
            )
        },
    ) { padding ->
        val currency = state.currency
        // Item order is fixed. Either a loading item stands alone, or the list shows the charges
        // button, commitment and then credit duplicate cards, the empty message, and the
        // recurring, income and credit sections, with each header added only when its list has
        // rows.
        LazyColumn(
            Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Returning from the list builder here leaves the loading item as the only row. The
            // null check also lets the rows below use currency as non-null.
            if (state.loading || currency == null) {
                item(content = Singletons.`lambda$_2085485898`)
                return@LazyColumn
            }
            item { OutlinedButton(onClick = onOpenCharges, content = Singletons.`lambda$1129678337`) }
            // The count includes the kept item, so a group with one keeper and two duplicates
            // shows 3. Keep buttons are disabled while state.busy is true.
            items(state.duplicates.commitmentGroups) { g ->
                DuplicateCard(g.keep.title, g.duplicates.size + 1, !state.busy) { viewModel.keepOne(g) }
            }
            items(state.duplicates.creditGroups) { g ->
                DuplicateCard(g.keep.bankName, g.duplicates.size + 1, !state.busy) { viewModel.keepOneCredit(g) }
            }
            // The empty message checks only commitments and credits; duplicate groups above it
            // play no part in the decision.
            if (state.commitments.isEmpty() && state.credits.isEmpty()) item(content = Singletons.`lambda$_1035638371`)
            // Kind INCOME goes to income and every other kind goes to recurring, which is listed
            // first. Both keep the order of state.commitments.
            val (income, recurring) = state.commitments.partition { it.kind == CommitmentKind.INCOME }
            if (recurring.isNotEmpty()) item(content = Singletons.`lambda$_275504132`)
            // Rows are keyed by id, so Compose keeps each row's state with its commitment when the
            // list changes order.
            items(recurring, key = { it.id }) { c ->
                CommitmentRow(c, currency, { viewModel.startEdit(c) }, { viewModel.askDelete(PendingDelete.Commitment(c)) })
            }
            // The income header and rows come after all recurring rows, even when the recurring
            // list is empty.
            if (income.isNotEmpty()) item(content = Singletons.`lambda$484630107`)
            items(income, key = { it.id }) { c ->
                CommitmentRow(c, currency, { viewModel.startEdit(c) }, { viewModel.askDelete(PendingDelete.Commitment(c)) })
            }
            if (state.credits.isNotEmpty()) item(content = Singletons.`lambda$1244764346`)
            // Keys must be unique across the whole LazyColumn. Credit keys therefore get a
            // "credit" prefix, so credit 5 becomes "credit5" and cannot clash with commitment 5.
            items(state.credits, key = { "credit${it.id}" }) { cr ->
                CreditRow(cr, currency, cr.id in state.linkedCreditIds) { viewModel.askDelete(PendingDelete.CreditItem(cr)) }
            }
        }
    }
    // The when has no else branch, so any new PendingDelete case needs a branch here. Tapping
    // outside and the cancel button both call cancelDelete.
    state.pendingDelete?.let { pending ->
        AlertDialog(
            onDismissRequest = viewModel::cancelDelete,
            confirmButton = { TextButton(onClick = viewModel::confirmDelete, content = Singletons.`lambda$1859268001`) },
            dismissButton = { TextButton(onClick = viewModel::cancelDelete, content = Singletons.`lambda$743299875`) },
            text = {
                Text(
                    when (pending) {
                        is PendingDelete.Commitment -> pending.item.title
                        is PendingDelete.CreditItem -> pending.item.bankName
                    },
                )
            },
        )
    }
    // The draft holds amount and day as raw text. These fields pass each keystroke to the view
    // model and parse nothing themselves.
    state.draft?.let { draft ->
        AlertDialog(
            onDismissRequest = viewModel::cancelEdit,
            confirmButton = { TextButton(onClick = viewModel::saveEdit, content = Singletons.`lambda$_1005122250`) },
            dismissButton = { TextButton(onClick = viewModel::cancelEdit, content = Singletons.`lambda$1583715444`) },
            title = Singletons.`lambda$1918618127`,
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(draft.title, viewModel::onDraftTitle, label = Singletons.`lambda$_201330402`, singleLine = true)
                    OutlinedTextField(draft.amountText, viewModel::onDraftAmount, label = Singletons.`lambda$525727111`, singleLine = true)
                    Singletons.`lambda$_1429062840`()
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Only monthly, quarterly and yearly are offered; a draft whose frequency
                        // is none of these shows no chip selected.
                        listOf(CommitmentFrequency.MONTHLY, CommitmentFrequency.QUARTERLY, CommitmentFrequency.YEARLY).forEach { f ->
                            FilterChip(
                                selected = draft.frequency == f,
                                onClick = { viewModel.onDraftFrequency(f) },
                                label = { Text(LocalContext.current.stringResourceOrName("commitment_freq_${f.name}")) },
                            )
                        }
                    }
                    OutlinedTextField(draft.dayText, viewModel::onDraftDay, label = Singletons.`lambda$_1285840090`, singleLine = true)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the label the spare width, which puts the switch at the
                        // end of the row.
                        Text(stringResource(R.string.commitments_optional), Modifier.weight(1f))
                        Switch(checked = draft.optional, onCheckedChange = viewModel::onDraftOptional)
                    }
                }
            },
        )
    }
}

/** A duplicate group: its title, how many stand, and the action that keeps one. */
@Composable
private fun DuplicateCard(title: String, count: Int, enabled: Boolean, onKeepOne: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // commitments_duplicates receives the group's title and then its count, in that
            // argument order.
            Text(stringResource(R.string.commitments_duplicates, title, count), Modifier.weight(1f))
            TextButton(onClick = onKeepOne, enabled = enabled, content = Singletons.`lambda$557505523`)
        }
    }
}

/** One commitment: title, amount and frequency, with edit and delete. */
@Composable
internal fun CommitmentRow(commitment: RecurringCommitment, currency: Currency, onEdit: () -> Unit, onDelete: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(commitment.title, style = MaterialTheme.typography.titleSmall)
                // The amount is in minor units and is formatted with the screen's currency, then
                // joined by " · " to the frequency label built as in the edit dialog.
                Text(
                    formatMoney(commitment.amountMinor, currency) + " · " +
                        LocalContext.current.stringResourceOrName("commitment_freq_${commitment.frequency.name}"),
                    style = MaterialTheme.typography.bodySmall,
                    color = Muted,
                )
            }
            // Both buttons only forward their callbacks; CommitmentsRoute connects them to
            // startEdit and askDelete.
            IconButton(onClick = onEdit, content = Singletons.`lambda$_1616438772`)
            IconButton(onClick = onDelete, content = Singletons.`lambda$_1259502013`)
        }
    }
}

/** One credit: bank and principal; a credit linked to a commitment is marked so. */
@Composable
internal fun CreditRow(credit: Credit, currency: Currency, linked: Boolean, onDelete: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(credit.bankName, style = MaterialTheme.typography.titleSmall)
                // commitments_credit_line takes the formatted principal and then termMonths. The
                // linked suffix is added only when the caller passes linked, which
                // CommitmentsRoute takes from linkedCreditIds.
                Text(
                    stringResource(R.string.commitments_credit_line, formatMoney(credit.principalMinor, currency), credit.termMonths) +
                        if (linked) " · " + stringResource(R.string.commitments_credit_linked) else "",
                    style = MaterialTheme.typography.bodySmall,
                    color = Muted,
                )
            }
            // Credits get only a delete button here, with no edit action.
            IconButton(onClick = onDelete, content = Singletons.`lambda$_1238969789`)
        }
    }
}
