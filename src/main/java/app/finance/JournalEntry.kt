/*
 * One numbered journal piece built from ledger legs, with its amount and running balance.
 */
package app.finance

data class JournalEntry(
    val pieceNumber: Int,
    val occurredAtEpochMs: Long,
    val legs: List<LedgerEntry>,
    val isIncome: Boolean,
    val amountMinor: Long,
    val runningBalanceMinor: Long,
) {
    /**
     * first() throws when legs is empty.
     */
    val primary: LedgerEntry get() = legs.first()
}
