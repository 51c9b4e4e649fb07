/*
 * Input for one planned line of a year's budget; ledgerScope defaults to HOUSEHOLD, parentId and
 * creditId to null.
 */
package app.model

import app.finance.EnvelopeKind
import app.finance.LedgerScope

data class NewBudgetLine(
    val year: Int,
    val title: String,
    val groupId: Long?,
    val categoryId: Long?,
    val plannedMinor: Long,
    val currencyCode: String,
    val ledgerScope: LedgerScope = LedgerScope.HOUSEHOLD,
    val kind: EnvelopeKind,
    val parentId: Long? = null,
    val creditId: Long? = null
)
