/*
 * Holds the inputs for a user category; obligationTier defaults to Priority.SECONDARY when
 * omitted.
 */
package app.model

import app.finance.Priority
import app.finance.TransactionType

data class NewUserCategory(
    val displayName: String,
    val kind: TransactionType,
    val obligationTier: Priority = Priority.SECONDARY,
)
