/*
 * Immutable snapshot of the commitments screen: flags, commitments, credits, linked ids, duplicate
 * groups, drafts and a pending deletion.
 */
package app.commitment

import app.budget3.GroupResult
import app.finance.Commitment
import app.finance.Credit
import app.platform.Currency2

data class CommitmentsUiState(
val loading: Boolean,
val currency: Currency2?,
val commitments: List<Commitment>,
val credits: List<Credit>,
val linkedCreditIds: Set<Long>,
val duplicates: GroupResult,
val draft: CommitmentDraft?,
val creditDraft: CreditDraft?,
val pendingDelete: FilterState?,
val busy: Boolean,
)
