/*
 * Returns a copy of a BudgetEditorState with postDraftCategoryId (kind 0) or groupId (any other
 * kind) set to balanceMinor.
 */
package app.budget

import app.functions.Function1

class ForecastStateUpdater(
    val balanceMinor: Long?,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> (value as BudgetEditorState).copy(postDraftCategoryId = balanceMinor)
        else -> (value as BudgetEditorState).copy(groupId = balanceMinor)
    }
}
