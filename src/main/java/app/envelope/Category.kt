/*
 * Pairs a category id with its title as budget line content.
 */
package app.envelope

internal data class Category(
    val categoryId: Long,
    val title: String,
) : BudgetLineContent
