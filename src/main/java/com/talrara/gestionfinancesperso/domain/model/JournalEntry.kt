/*
 * Groups transaction legs under a piece number, with an amount and running balance.
 */
package com.talrara.gestionfinancesperso.domain.model

data class JournalEntry(
    val pieceNumber: Int,
    val occurredAtEpochMs: Long,
    val legs: List<TransactionRow>,
    val isIncome: Boolean,
    val amountMinor: Long,
    val runningBalanceMinor: Long
) {
    /**
     * Throws if legs is empty.
     */
    val first: TransactionRow get() = legs.first()
    val isSplit: Boolean get() = legs.size > 1
}
