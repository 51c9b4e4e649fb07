package app.budget3

import app.finance.Category

/**
 * A titled charge in a [category], with its amount in minor units.
 *
 * @param optional `true` for an optional charge.
 */
data class Charge(
    val title: String,
    val category: Category,
    val amountMinor: Long,
    val optional: Boolean,
)
