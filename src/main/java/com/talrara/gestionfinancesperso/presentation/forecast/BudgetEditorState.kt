/*
 * Holds what the budget line editor shows: the edited line and its amount text, its posts and
 * orphan expenses, a delete-block flag with count, draft fields for a post being added or edited,
 * and a busy flag.
 */
package com.talrara.gestionfinancesperso.presentation.forecast

import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind

data class BudgetEditorState(
    val lineId: Long,
    val title: String,
    val amountText: String,
    val kind: BudgetLineKind,
    val groupId: Long?,
    val posts: List<BudgetPostUi>,
    val orphans: List<OrphanExpenseUi>,
    val linkedCount: Int,
    val deleteBlocked: Boolean = false,
    val deleteBlockedCount: Int = 0,
    val postDraftTitle: String = "",
    val postDraftAmount: String = "",
    val postDraftCategoryId: Long? = null,
    val editingPostId: Long? = null,
    val busy: Boolean = false,
)
