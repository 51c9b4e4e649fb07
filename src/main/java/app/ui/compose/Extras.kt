/*
 * Immutable holder for accounts, goals, reviewed items, an optional catalog and two optional Long
 * values.
 */
package app.ui.compose

import app.finance.Catalog

data class Extras(
    val accounts: List<Any?>,
    val declared: Long?,
    val catalog: Catalog?,
    val goals: List<Any?>,
    val reviewed: Set<Any?>,
    val dreamAccountId: Long?,
)
