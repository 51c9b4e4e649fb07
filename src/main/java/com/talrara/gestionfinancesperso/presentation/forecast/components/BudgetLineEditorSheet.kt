/*
 * Draws the envelope editor as a modal bottom sheet that is driven entirely from outside. Every
 * value shown comes from BudgetEditorState, and every edit, tap or dismissal goes up through a
 * callback, so the sheet keeps no state beyond scroll positions. It has three blocks: the
 * envelope's own fields with save and delete, its posts with one draft form used both to add and
 * to edit a post, and the orphan expenses that can be attached. The busy flag disables the
 * envelope save and delete, the post save and assign-all; the other buttons stay active.
 */
package com.talrara.gestionfinancesperso.presentation.forecast.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.presentation.forecast.BudgetEditorState
import com.talrara.gestionfinancesperso.presentation.forecast.BudgetPostUi
import com.talrara.gestionfinancesperso.presentation.forecast.OrphanExpenseUi
import com.talrara.gestionfinancesperso.presentation.util.categoryLabel
import com.talrara.gestionfinancesperso.presentation.util.formatMoney
import com.talrara.gestionfinancesperso.presentation.util.stringResourceOrName

/** Éditeur d'une enveloppe : libellé, montant, nature, groupe, postes et dépenses orphelines. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BudgetLineEditorSheet(
    state: BudgetEditorState,
    currency: Currency,
    categories: List<Category>,
    groups: List<CategoryGroup>,
    onDismiss: () -> Unit,
    onEnvelopeTitle: (String) -> Unit,
    onEnvelopeAmount: (String) -> Unit,
    onEnvelopeKind: (BudgetLineKind) -> Unit,
    onEnvelopeGroup: (Long?) -> Unit,
    onSaveEnvelope: () -> Unit,
    onDeleteEnvelope: () -> Unit,
    onPostDraftTitle: (String) -> Unit,
    onPostDraftAmount: (String) -> Unit,
    onPostDraftCategory: (Long?) -> Unit,
    onStartEditPost: (BudgetPostUi) -> Unit,
    onCancelEditPost: () -> Unit,
    onSavePost: () -> Unit,
    onDeletePost: (Long) -> Unit,
    onAssignOrphan: (OrphanExpenseUi) -> Unit,
    onAnnexeOrphan: (Long, Long) -> Unit,
    onAssignAllSuggestedOrphans: () -> Unit,
) {
    // Group names and category labels are resolved by Context extension helpers, so the context is
    // read once here and reused inside the chip labels.
    val context = LocalContext.current
    // Dismissing calls onDismiss alone; the sheet itself starts no save when it closes.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        // Posts and orphans are listed in full and can outgrow the sheet, hence the vertical
        // scroll. Padding comes after the scroll modifier, so it scrolls with the content.
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(stringResource(R.string.budget_editor_title), style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(
                value = state.title,
                onValueChange = onEnvelopeTitle,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.labels_title)) },
                singleLine = true,
            )
            // The amount goes up as raw text on each keystroke, and parsing is left to the
            // handler. This means a partial input is accepted here as typed.
            OutlinedTextField(
                value = state.amountText,
                onValueChange = onEnvelopeAmount,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.labels_amount)) },
                singleLine = true,
            )
            // There is one chip per BudgetLineKind entry, in declaration order, and the one equal
            // to state.kind shows as selected. The row scrolls sideways instead of wrapping.
            Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                BudgetLineKind.entries.forEach { kind ->
                    FilterChip(selected = state.kind == kind, onClick = { onEnvelopeKind(kind) }, label = { Text(kindLabel(kind)) })
                }
            }
            Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // This first chip stands for no group. It is selected when groupId is null, and
                // tapping it sends null to clear the envelope's group.
                FilterChip(
                    selected = state.groupId == null,
                    onClick = { onEnvelopeGroup(null) },
                    label = { Text(stringResource(R.string.plan_budget_group_hint)) },
                )
                groups.forEach { group ->
                    FilterChip(
                        selected = state.groupId == group.id,
                        onClick = { onEnvelopeGroup(group.id) },
                        label = { Text(context.stringResourceOrName(group.nameResName)) },
                    )
                }
            }
            Text(stringResource(R.string.budget_editor_linked, state.linkedCount), style = MaterialTheme.typography.bodySmall)
            // The warning only informs. The delete button below stays enabled whenever the sheet
            // is not busy, so the handler decides what a blocked delete does.
            if (state.deleteBlocked) {
                Text(
                    stringResource(R.string.budget_editor_delete_blocked, state.deleteBlockedCount),
                    color = MaterialTheme.colorScheme.error,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both envelope actions are disabled while busy, so a second save or delete cannot
                // start while one is running.
                Button(onClick = onSaveEnvelope, enabled = !state.busy) { Text(stringResource(R.string.plan_budget_save)) }
                OutlinedButton(onClick = onDeleteEnvelope, enabled = !state.busy) { Text(stringResource(R.string.plan_delete)) }
            }

            Text(stringResource(R.string.envelope_posts), style = MaterialTheme.typography.titleSmall)
            // Each post shows its executed amount, then its planned amount, both formatted in the
            // sheet's currency.
            state.posts.forEach { post ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "${post.title} · ${formatMoney(post.executedMinor, currency)} / ${formatMoney(post.plannedMinor, currency)}",
                        modifier = Modifier.weight(1f),
                    )
                    // Edit passes the whole post up. Delete passes only its id and is not disabled
                    // while busy.
                    TextButton(onClick = { onStartEditPost(post) }) { Text(stringResource(R.string.plan_edit)) }
                    TextButton(onClick = { onDeletePost(post.id) }) { Text(stringResource(R.string.plan_delete)) }
                }
            }
            // These draft fields serve both adding and editing a post. editingPostId tells the two
            // apart, and the same save button submits either.
            OutlinedTextField(
                value = state.postDraftTitle,
                onValueChange = onPostDraftTitle,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.budget_editor_post_title)) },
                singleLine = true,
            )
            OutlinedTextField(
                value = state.postDraftAmount,
                onValueChange = onPostDraftAmount,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.labels_amount)) },
                singleLine = true,
            )
            // A chip is selected when its id equals the draft's category. Tapping always sends
            // that id, so the draft category can be changed here but not cleared.
            Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                categories.forEach { category ->
                    FilterChip(
                        selected = state.postDraftCategoryId == category.id,
                        onClick = { onPostDraftCategory(category.id) },
                        label = { Text(context.categoryLabel(category)) },
                    )
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = onSavePost, enabled = !state.busy) { Text(stringResource(R.string.plan_budget_save)) }
                // Cancel appears only while a post is being edited.
                if (state.editingPostId != null) {
                    OutlinedButton(onClick = onCancelEditPost) { Text(stringResource(R.string.budget_editor_cancel)) }
                }
            }

            // The whole orphan block, assign-all included, is skipped when the list is empty.
            if (state.orphans.isNotEmpty()) {
                Text(stringResource(R.string.budget_kpi_orphans), style = MaterialTheme.typography.titleSmall)
                OutlinedButton(onClick = onAssignAllSuggestedOrphans, enabled = !state.busy) {
                    Text(stringResource(R.string.budget_editor_assign_all))
                }
                state.orphans.forEach { orphan ->
                    Column(Modifier.fillMaxWidth()) {
                        // A missing note becomes an empty string, so that line then starts with
                        // the separator.
                        Text("${orphan.note ?: ""} · ${formatMoney(orphan.amountMinor, currency)}")
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Attaching here sends the orphan id with this envelope's lineId,
                            // whatever line the orphan is suggested for.
                            TextButton(onClick = { onAnnexeOrphan(orphan.id, state.lineId) }) {
                                Text(stringResource(R.string.budget_editor_assign_here))
                            }
                            // The suggested action is offered only when suggestedLineId exists.
                            // The whole orphan is passed up with that id.
                            if (orphan.suggestedLineId != null) {
                                TextButton(onClick = { onAssignOrphan(orphan) }) {
                                    Text(stringResource(R.string.budget_editor_assign_suggested))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
