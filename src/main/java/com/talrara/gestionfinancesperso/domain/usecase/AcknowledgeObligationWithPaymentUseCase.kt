/*
 * Links a month's obligation acknowledgement to a payment transaction. acknowledge records the
 * payment first and then marks the obligation acknowledged with the new transaction's id. clearAck
 * reverses both steps and reports whether a payment was removed.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.MonthObligation
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewTransaction

import javax.inject.Inject

class AcknowledgeObligationWithPaymentUseCase @Inject constructor(
    private val repository: FinanceRepository,
) {
    suspend fun acknowledge(periodYm: String, item: MonthObligation, payment: NewTransaction) {
        // A zero or negative amount throws IllegalArgumentException with message
        // "transaction_required" before anything is written.
        require(payment.amountMinor > 0) { "transaction_required" }
        val tx = repository.addTransaction(payment)
        repository.setObligationAck(
            periodYm = periodYm,
            sourceType = item.sourceType,
            sourceId = item.sourceId,
            acked = true,
            transactionId = tx.id,
        )
    }

    suspend fun clearAck(periodYm: String, item: MonthObligation): Boolean {
        // The linked id is read before setObligationAck runs, so it is captured ahead of the
        // unset.
        val txId = repository.obligationAckTransactionId(periodYm, item.sourceType, item.sourceId)
        repository.setObligationAck(periodYm, item.sourceType, item.sourceId, acked = false)
        if (txId != null) {
            repository.deleteTransaction(txId)
            // True only when a linked transaction existed and was deleted. False means the flag
            // was cleared with no payment to remove.
            return true
        }
        return false
    }
}
