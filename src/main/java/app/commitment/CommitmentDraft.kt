/*
 * Carries a commitment's editable fields, keeping amount and day as unparsed text.
 */
package app.commitment

import app.finance.Frequency

internal data class CommitmentDraft(
    val id: Long,
    val title: String,
    val amountText: String,
    val frequency: Frequency,
    val dayText: String?,
    val optional: Boolean
)
