package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.Credit
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository

import javax.inject.Inject

/**
 * Applies a merge of duplicate commitments or credits, keeping exactly one survivor.
 *
 * For credits, the active commitment already linked to the kept credit survives (otherwise the one
 * with the lowest id, relinked to the kept credit). Other linked commitments are deactivated and the
 * duplicate credits are deleted.
 */
class MergeDuplicateCommitmentsUseCase @Inject constructor(
    private val repository: FinanceRepository,
) {
    /**
     * The kept commitment is left untouched. Duplicates are only deactivated, never deleted.
     */
    suspend fun commitments(group: DetectDuplicateCommitmentsUseCase.CommitmentGroup) {
        group.duplicates.forEach { dup ->
            repository.deactivateCommitment(dup.id)
        }
    }

    suspend fun credits(group: DetectDuplicateCommitmentsUseCase.CreditGroup) {
        // The kept credit is included, so commitments already linked to it take priority as the
        // survivor.
        val allCredits = (listOf(group.keep) + group.duplicates).map { it.id }.toSet()
        val commitmentsForCredits = repository.commitments()
            .filter { it.active && it.sourceCreditId in allCredits }
            .sortedBy { it.id }

        // Sorting by id makes the lowest id win within each tier.
        val survivor = commitmentsForCredits.firstOrNull { it.sourceCreditId == group.keep.id }
            ?: commitmentsForCredits.firstOrNull()

        // Relinking happens only when the survivor came from a duplicate credit.
        if (survivor != null && survivor.sourceCreditId != group.keep.id) {
            repository.updateCommitment(survivor.copy(sourceCreditId = group.keep.id))
        }

        // Every other active commitment in the group is deactivated, including extra ones on the
        // kept credit. This runs before the credits are deleted.
        commitmentsForCredits
            .filterNot { it.id == survivor?.id }
            .forEach { repository.deactivateCommitment(it.id) }

        group.duplicates.forEach { credit ->
            repository.deleteCredit(credit.id)
        }
    }
}
