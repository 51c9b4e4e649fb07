/*
 * Pairs a category with a summed amount in minor currency units.
 */
package app.finance

data class CategoryTotal(val category: Category, val amountMinor: Long)
