package app.budget3

/** Loads the linked transactions, then builds the month's occurrences. */
class SuggestionLoader(private val ledger: LedgerService, private val year: Int, private val month: Int, private val scope: String) {
    /**
     * Each linked transaction is fetched once, even when it is referenced from both lists.
     */
    suspend operator fun invoke(inputs: Inputs) = run {
        // Transactions liées pour l'écart PRÉVU↔RÉEL.
        val linkedIds = (inputs.received.mapNotNull { it.transactionId } +
                inputs.expected.mapNotNull { it.receivedTransactionId }).distinct()
        // Ids that the repository does not return are simply absent from this map.
        val txById = ledger.repository.loadTransactionsByIds(linkedIds).associateBy { it.id }
        // The current time is passed in here.
        BudgetMath.buildOccurrences(year, month, scope, inputs.commitments, inputs.expected, inputs.received, inputs.dismissed, txById, System.currentTimeMillis())
    }
}
