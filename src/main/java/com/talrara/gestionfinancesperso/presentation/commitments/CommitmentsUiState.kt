/*
 * Immutable state for the commitments screen: loaded commitments and credits, currency,
 * duplicate-detection result, plus an optional draft and pending deletion.
 */
package com.talrara.gestionfinancesperso.presentation.commitments

import com.talrara.gestionfinancesperso.domain.model.Credit
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import com.talrara.gestionfinancesperso.domain.usecase.DetectDuplicateCommitmentsUseCase

/**
 * Defaults describe the screen before data arrives: loading is true, every collection is empty,
 * and draft and pendingDelete are null.
 */
data class CommitmentsUiState(
    val loading: Boolean = true,
    val currency: Currency? = null,
    val commitments: List<RecurringCommitment> = emptyList(),
    val credits: List<Credit> = emptyList(),
    val linkedCreditIds: Set<Long> = emptySet(),
    val duplicates: DetectDuplicateCommitmentsUseCase.Result =
        DetectDuplicateCommitmentsUseCase.Result(
            emptyList(),
            emptyList()
        ),
    val draft: CommitmentDraft? = null,
    val pendingDelete: PendingDelete? = null,
    val busy: Boolean = false
)
