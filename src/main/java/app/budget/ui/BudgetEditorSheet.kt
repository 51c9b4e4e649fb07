/*
 * Lays out the budget envelope editor as one scrollable sheet and forwards every edit to the
 * caller. The sheet keeps no state of its own: all values come from the BudgetEditorState draft,
 * and each input reports back through a callback. It shows a header, then four titled sections in
 * a fixed order: envelope settings, posts, the post form and orphan entries. The callbacks are
 * split across the sections, so a section only ever sees the handlers it receives here. The Done
 * button calls only onClose; saving happens only through the section buttons.
 */
package app.budget.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.accounts.AccountsEntity
import app.budget.BudgetEditorState
import app.budget.MonthlyBudgetEnvelopeDto
import app.finance.Currency
import app.finance.EnvelopeKind
import app.labels.envelopeKindLabel
import app.ui.compose.TagChip
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import com.talrara.gestionfinancesperso.R

/**
 * Bottom sheet content for editing a budget envelope: its settings, its posts, the post form and
 * the orphan entries.
 */
@Composable
internal fun BudgetEditorContent(
    draft: BudgetEditorState,
    onClose: () -> Unit,
    onAmountChange: (String) -> Unit,
    onNameChange: (String) -> Unit,
    onSave: () -> Unit,
    onDelete: () -> Unit,
    state: Currency,
    onEnvelopeSelect: (Long) -> Unit,
    onKindSelect: (EnvelopeKind) -> Unit,
    envelopes: List<MonthlyBudgetEnvelopeDto>,
    context: Context,
    accounts: List<AccountsEntity>,
    onPostDateChange: (Long) -> Unit,
    onPostAmountChange: (String) -> Unit,
    onPostNoteChange: (String) -> Unit,
    onPostTypeChange: (String) -> Unit,
    onPostSourceChange: (String) -> Unit,
    onPostSave: () -> Unit,
    onPostDelete: () -> Unit,
    onOrphanAssign: () -> Unit,
    onOrphanSelect: (Long) -> Unit,
    onOrphanRemove: (Long, Long) -> Unit,
) {
    // heightIn caps the sheet at 640 dp before verticalScroll is applied, so taller content
    // scrolls inside that height instead of growing the sheet. The 28 dp bottom padding is inside
    // the scrolled area, so it appears only after the last item.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 640.dp)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp)
            .padding(bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title column all the width the chip does not need. The chip
            // therefore stays at the right edge at its natural size.
            Column(Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.budget_editor_title),
                    style = MaterialTheme.typography.labelLarge,
                    color = AppColors.Accent,
                )
                // A blank title, for example "   ", falls back to the kind label. In that case the
                // heading and the chip beside it show the same text.
                Text(
                    draft.title.ifBlank { stringResource(envelopeKindLabel(draft.kind)) },
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                )
            }
            // The chip always shows the kind label, whether or not the draft has a title.
            TagChip(stringResource(envelopeKindLabel(draft.kind)), AppColors.Accent)
        }
        EditorSection(stringResource(R.string.budget_editor_envelope_section)) {
            // Only this section receives the envelope list and the envelope save, delete, amount,
            // name and kind callbacks.
            EnvelopeSection(
                draft = draft,
                onAmountChange = onAmountChange,
                onNameChange = onNameChange,
                onSave = onSave,
                onDelete = onDelete,
                state = state,
                onEnvelopeSelect = onEnvelopeSelect,
                onKindSelect = onKindSelect,
                envelopes = envelopes,
                context = context,
            )
        }
        EditorSection(stringResource(R.string.budget_editor_posts_section)) {
            // The date and amount handlers for posts go to this section, not to the post form
            // below.
            PostSection(
                draft = draft,
                state = state,
                accounts = accounts,
                onPostDateChange = onPostDateChange,
                onPostAmountChange = onPostAmountChange,
                context = context,
            )
        }
        // The post form title depends on whether an existing post is being edited.
        EditorSection(
            if (draft.editingPostId != null) {
                stringResource(R.string.budget_editor_edit_post)
            } else {
                stringResource(R.string.budget_editor_add_post)
            }
        ) {
            // The form gets the note, type and source handlers plus post save and delete. It reads
            // the same draft as the post list above it.
            PostFormSection(
                draft = draft,
                onPostNoteChange = onPostNoteChange,
                onPostTypeChange = onPostTypeChange,
                state = state,
                onPostSourceChange = onPostSourceChange,
                accounts = accounts,
                context = context,
                onPostSave = onPostSave,
                onPostDelete = onPostDelete,
            )
        }
        // The orphan count goes into the heading as a format argument. With three orphans, for
        // example, 3 is passed, and the heading updates whenever the draft's list changes.
        EditorSection(stringResource(R.string.budget_editor_orphans_section, draft.orphans.size)) {
            OrphanSection(
                draft = draft,
                onOrphanAssign = onOrphanAssign,
                state = state,
                accounts = accounts,
                onOrphanSelect = onOrphanSelect,
                onOrphanRemove = onOrphanRemove,
                context = context,
            )
        }
        Spacer(Modifier.height(8.dp))
        // align(Alignment.End) places only this button at the right edge, overriding the column's
        // Start alignment. Pressing it calls onClose and nothing else.
        TextButton(onClick = onClose, modifier = Modifier.align(Alignment.End)) {
            Text(stringResource(R.string.budget_editor_done))
        }
    }
}
