/*
 * Groups active recurring commitments, and all credits regardless of status, by a composite key of
 * normalized text plus exact numeric and currency fields, keeping only keys shared by more than
 * one item. Within each group the item with the lowest id is kept and the others are reported as
 * duplicates. Commitment groups are sorted by the kept title, while credit groups follow the order
 * in which their keys were first met. matchesExisting applies the same credit key to a single
 * candidate, and both paths rely on the shared normalize.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.Credit
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import java.text.Normalizer
import javax.inject.Inject

/**
 * Détecte les doublons parmi les engagements récurrents et les crédits :
 *  - Doublon = même libellé normalisé + même type + même montant + même fréquence + même devise
 *    (engagement actif)
 *  - Doublon = même banque + même capital + même durée + même taux annuel + même devise (crédit)
 */
class DetectDuplicateCommitmentsUseCase @Inject constructor() {

    data class CommitmentGroup(
        val keep: RecurringCommitment,
        val duplicates: List<RecurringCommitment>,
    )

    data class CreditGroup(
        val keep: Credit,
        val duplicates: List<Credit>,
    )

    data class Result(
        val commitmentGroups: List<CommitmentGroup>,
        val creditGroups: List<CreditGroup>,
    ) {
        val isEmpty: Boolean get() = commitmentGroups.isEmpty() && creditGroups.isEmpty()
        /**
         * Counts only the extra items, not the kept ones; for example, groups of sizes 3 and 2
         * give 2 + 1 = 3.
         */
        val duplicateCommitmentCount: Int get() = commitmentGroups.sumOf { it.duplicates.size }
        val duplicateCreditCount: Int get() = creditGroups.sumOf { it.duplicates.size }
    }

    operator fun invoke(
        commitments: List<RecurringCommitment>,
        credits: List<Credit>,
    ): Result {
        // ── Engagements ────────────────────────────────────────────────────
        val commitmentGroups = commitments
            .filter { it.active }
            .groupBy { predictor ->
                listOf(
                    normalize(predictor.title),
                    predictor.kind,
                    predictor.amountMinor,
                    predictor.frequency,
                    predictor.currencyCode,
                )
            }
            .filter { it.value.size > 1 }
            .map { (_, list) ->
                val sorted = list.sortedBy { it.id }
                // The size > 1 filter guarantees the list is never empty, so first() cannot throw;
                // for example, ids 7, 3 and 9 keep 3 and report 7 and 9.
                CommitmentGroup(keep = sorted.first(), duplicates = sorted.drop(1))
            }
            .sortedBy { it.keep.title }

        // ── Crédits ────────────────────────────────────────────────────────
        val creditGroups = credits
            .groupBy { credit ->
                listOf(
                    normalize(credit.bankName),
                    credit.principalMinor,
                    credit.termMonths,
                    credit.annualRateBps,
                    credit.currencyCode,
                )
            }
            .filter { it.value.size > 1 }
            .map { (_, list) ->
                val sorted = list.sortedBy { it.id }
                CreditGroup(keep = sorted.first(), duplicates = sorted.drop(1))
            }

        return Result(commitmentGroups, creditGroups)
    }

    /** Vérifie si un crédit qu'on souhaite importer est déjà présent parmi les crédits existants. */
    fun matchesExisting(candidate: Credit, existing: List<Credit>): Credit? =
        existing.firstOrNull { c ->
            normalize(c.bankName) == normalize(candidate.bankName) &&
                c.principalMinor == candidate.principalMinor &&
                c.termMonths == candidate.termMonths &&
                c.annualRateBps == candidate.annualRateBps &&
                c.currencyCode == candidate.currencyCode
        }

    companion object {
        /**
         * Trims, lowercases, decomposes to NFD, strips combining marks, then collapses whitespace
         * runs; for example, "  Crédit   Épargne " becomes "credit epargne".
         */
        fun normalize(raw: String): String =
            raw.trim()
                .lowercase()
                .let { Normalizer.normalize(it, Normalizer.Form.NFD) }
                .replace("\\p{M}+".toRegex(), "")
                .replace("\\s+".toRegex(), " ")
    }
}
