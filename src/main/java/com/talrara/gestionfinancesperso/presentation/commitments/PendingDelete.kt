/*
 * Identifies the item to delete, either a recurring commitment or a credit; being sealed, a when
 * over it needs no else.
 */
package com.talrara.gestionfinancesperso.presentation.commitments

import com.talrara.gestionfinancesperso.domain.model.Credit
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment

sealed interface PendingDelete {
    data class Commitment(val item: RecurringCommitment) : PendingDelete
    data class CreditItem(val item: Credit) : PendingDelete
}
