/*
 * One budget row with an amount, optionally tied to a group or category.
 */
package app.budget3

data class SuggestedBudgetPost(
    val title: String,
    val groupId: Long? = null,
    val categoryId: Long? = null,
    val plannedMinor: Long
)
