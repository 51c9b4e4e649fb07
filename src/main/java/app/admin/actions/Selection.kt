/*
 * Holds the year, month and ledger scope that are passed to observeTransactions.
 */
package app.admin.actions

import app.finance.LedgerScope

internal data class Selection(
    val year: Int,
    val month: Int,
    val scope: LedgerScope,
)
