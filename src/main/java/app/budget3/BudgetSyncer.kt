package app.budget3

import app.finance.EntrySource
import app.finance.ExpectedIncome
import app.finance.IncomeDue
import app.finance.IncomeSource
import app.finance.IncomeStatus
import app.finance.LedgerScope
import app.finance.MoneyTransaction
import app.finance.TransactionType
import app.model.NewTransaction
import app.sync2.FinanceStore
import kotlinx.coroutines.flow.first

/**
 * ÉCRITURE du revenu attendu (reçu, masquage). Une règle récurrente écrit
 * des nœuds d'état local (« income_dismissed », « commitment ») ; une attente
 * ponctuelle met à jour sa propre ligne.
 */
internal class BudgetSyncer(
    private val repository: FinanceStore,
) {
    /** Masque un revenu attendu non encore reçu. */
    suspend fun applyDismissal(
        obligation: IncomeDue,
    ) {
        // Received income is never dismissed. Only pending items are masked.
        if (obligation.status == IncomeStatus.RECEIVED) return
        when (obligation.source) {
            IncomeSource.RECURRING -> repository.acknowledgeObligation(
                obligation.periodYm,
                "income_dismissed",
                "${obligation.commitmentId}",
                true,
                null,
            )
            IncomeSource.EXPECTED -> {
                val row = findOccurrence(obligation) ?: return
                repository.updateExpectedIncome(
                    row.copy(dismissed = true),
                )
            }
        }
    }

    private suspend fun findOccurrence(obligation: IncomeDue): app.finance.ExpectedIncome? {
        val id = obligation.expectedId ?: return null
        // Only the current emission is read. The id is matched after conversion to Long, and null
        // is returned when no row matches.
        return repository.observeExpectedIncomes().first().firstOrNull { it.id == id.toLong() }
    }

    // Catégorie de revenu par défaut : « OTHER_INCOME » si elle existe, sinon la première catégorie de revenu active.
    private suspend fun findIncomeAmount(): Long {
        val incomes = repository.getAllCategories().filter { it.kind == TransactionType.INCOME && !it.archived }
        return (incomes.firstOrNull { it.code == "OTHER_INCOME" } ?: incomes.first()).id
    }

    /**
     * Enregistre le revenu reçu au journal avec le montant, la date et le compte
     * saisis, puis le rattache à son attente (nœud local pour une règle
     * récurrente, ligne mise à jour pour une attente ponctuelle).
     */
    internal suspend fun commitAmount(
        obligation: IncomeDue,
        amountMinor: Long,
        valueDate: Long,
        accountId: Long?,
    ): MoneyTransaction {
        // A zero or negative amount throws IllegalArgumentException before any transaction or flag
        // is written.
        require(amountMinor > 0) { "amount_required" }
        // Without a category on the obligation, the default income category is used. This throws
        // NoSuchElementException if no active income category exists.
        val category = obligation.categoryId ?: findIncomeAmount()
        val tx = repository.addTransaction(
            NewTransaction(
                amountMinor = amountMinor,
                currencyCode = obligation.currencyCode,
                categoryId = category,
                note = obligation.title,
                occurredAtEpochMs = valueDate,
                source = EntrySource.MANUAL,
                ledgerScope = LedgerScope.HOUSEHOLD,
                accountId = accountId,
                commitmentId = obligation.commitmentId,
            )
        )
        when (obligation.source) {
            IncomeSource.RECURRING -> {
                val key = "${obligation.commitmentId}"
                // Receiving clears any dismissal for the same period and key. The "commitment"
                // node stores tx.id as its anchor so the receipt can be deleted later.
                repository.acknowledgeObligation(obligation.periodYm, "income_dismissed", key, false, null)
                repository.acknowledgeObligation(
                    obligation.periodYm,
                    "commitment",
                    key,
                    true,
                    tx.id,
                )
            }
            IncomeSource.EXPECTED -> {
                // If the expected row is not found, the transaction stays recorded but is linked
                // to nothing.
                val row = findOccurrence(obligation) ?: return tx
                repository.updateExpectedIncome(
                    row.copy(
                        receivedTransactionId = tx.id,
                        receivedAmountMinor = amountMinor,
                        receivedAtEpochMs = valueDate,
                        dismissed = false,
                    ),
                )
            }
        }
        return tx
    }

    /**
     * Annule le reçu et le masquage d'un revenu attendu : supprime la transaction
     * de reçu si elle existe et remet l'attente à son état initial.
     */
    internal suspend fun processDismissal(obligation: IncomeDue) {
        when (obligation.source) {
            IncomeSource.RECURRING -> {
                val key = "${obligation.commitmentId}"
                // The anchor is read before the flags are reset. The receipt transaction is
                // deleted only after both flags are cleared, and only if an anchor was recorded.
                val anchor = repository.getObligationAckTransactionId(
                    "commitment", key, obligation.periodYm)
                repository.acknowledgeObligation(
                    obligation.periodYm,
                    "commitment", key,
                    false, null,
                )
                repository.acknowledgeObligation(
                    obligation.periodYm,
                    "income_dismissed", key,
                    false, null,
                )
                if (anchor != null) repository.deleteTransaction(anchor)
            }

            IncomeSource.EXPECTED -> {
                val row = findOccurrence(obligation) ?: return
                val current = row.receivedTransactionId
                if (current != null) {
                    val txId = current.toLong()
                    repository.deleteTransaction(txId)
                }
                repository.updateExpectedIncome(
                    row.copy(
                        receivedTransactionId = null,
                        receivedAmountMinor = null,
                        receivedAtEpochMs = null,
                        dismissed = false,
                    ),
                )
            }
        }
    }
}
