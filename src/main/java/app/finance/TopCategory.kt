/*
 * A spending insight that names a category and its share as a percentage.
 */
package app.finance

data class TopCategory(val category: Category, val sharePct: Double) : SpendingInsight
