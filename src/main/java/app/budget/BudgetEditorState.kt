/*
 * Holds one snapshot of the budget-line editor: the line's fields as editable text, its posts and
 * orphans, the counts used to block deletion, a nested post draft and a busy flag.
 */
package app.budget

import app.finance.EnvelopeKind

data class BudgetEditorState(
    val lineId: Long,
    val title: String,
    val amountText: String,
    val kind: EnvelopeKind,
    val groupId: Long?,
    val posts: List<Any>,
    val orphans: List<Any>,
    val linkedCount: Int,
    val deleteBlocked: Boolean,
    val deleteBlockedCount: Int,
    // Drafts internes du sous-editeur de poste.
    val postDraftTitle: String,
    val postDraftAmount: String,
    val postDraftCategoryId: Long?,
    val editingPostId: Long?,
    val busy: Boolean
)
