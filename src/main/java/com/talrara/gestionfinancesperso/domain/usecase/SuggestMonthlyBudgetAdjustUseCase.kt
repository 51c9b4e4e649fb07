/*
 * Compares each top-level, active, non-debt envelope's executed amount with its expected
 * year-to-date amount, proposes a new planned amount, and keeps only proposals that change the
 * plan. It then assembles advisory notes from the direction of those changes and from the sign of
 * available capacity, plus a one-sentence summary. applyToLines later pairs the proposals with
 * budget lines by id, and neither method writes anything.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.BudgetLineExecution
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.FinancingCapacity

import javax.inject.Inject

import kotlin.math.roundToLong

/**
 * Ajuste les engagements mensuels des enveloppes selon le rythme d'exécution constaté
 * et la capacité de financement. N'écrit pas en base.
 */
class SuggestMonthlyBudgetAdjustUseCase @Inject constructor() {

    operator fun invoke(
        yearMonth: String,
        envelopes: List<BudgetLineExecution>,
        capacity: FinancingCapacity
    ): MonthlyBudgetAdjustSuggestion {
        // Child lines (non-null parentId), inactive lines and DEBT lines get no proposal.
        val eligible = envelopes.filter { it.line.parentId == null && it.line.active && it.line.kind != BudgetLineKind.DEBT }
        // Proposals equal to the current plan are dropped after mapping, so the result can be
        // shorter than eligible.
        val proposals = eligible.map { exec ->
            val planned = exec.line.plannedMinor
            val executed = exec.executedMinor
            // The floor of 1 avoids dividing by zero: with expected 0 and executed 500, the ratio
            // is 500.
            val expected = exec.expectedYtdMinor.coerceAtLeast(1L)
            val ratio = executed.toDouble() / expected.toDouble()
            // Branches are tried in order. With nothing planned or executed the proposal is 0,
            // which is only kept when planned was negative. The else branch keeps the plan, so the
            // filter removes it.
            val (adjusted, reason) = when {
                executed <= 0L && planned <= 0L -> 0L to AdjustReason.UNDER_USED
                // The factor is the ratio clamped to 1.05–1.30. For example, planned 100,000 with
                // executed 150 against expected 100 gives a ratio of 1.5, a factor of 1.30 and
                // 130,000. This test uses the raw expected value, not the floored one.
                exec.aheadOfPace || executed > exec.expectedYtdMinor -> {
                    val factor = ratio.coerceIn(1.05, 1.30)
                    val base = planned.toDouble() * factor
                    base.roundToLong() to AdjustReason.OVER_PACE
                }
                // Below 70% of expected with a positive plan, the plan is cut by 10% but never
                // below what was already executed. For example, planned 100,000, executed 95,000
                // and expected 200,000 give 90,000, raised to 95,000.
                executed < exec.expectedYtdMinor * 0.70 && planned > 0 -> {
                    val base = planned.toDouble() * 0.90
                    base.roundToLong().coerceAtLeast(executed) to AdjustReason.UNDER_USED
                }
                else -> planned to AdjustReason.UNDER_USED
            }
            // pacePct uses the floored expected value. The proposed amount is floored at zero.
            EnvelopeAdjustProposal(
                lineId = exec.line.id,
                kind = exec.line.kind,
                title = exec.line.title,
                currentPlannedMinor = planned,
                proposedPlannedMinor = adjusted.coerceAtLeast(0L),
                previousExecutedMinor = executed,
                reason = reason,
                pacePct = ratio * 100.0
            )
        }.filter { it.proposedPlannedMinor != it.currentPlannedMinor }

        // Up to two direction notes come first, then exactly one capacity note, so tips is never
        // empty.
        val reallocationNotes = buildList {
            if (proposals.any { it.proposedPlannedMinor > it.currentPlannedMinor }) {
                add(
                    "Certaines enveloppes ont été dépassées : une hausse du plan est proposée."
                )
            }
            if (proposals.any { it.proposedPlannedMinor < it.currentPlannedMinor }) {
                add(
                    "Des enveloppes sous-consommées peuvent être réduites pour libérer de la capacité."
                )
            }
            // A capacity of exactly zero takes the positive branch.
            if (capacity.availableMinor < 0) {
                add(
                    "La capacité mensuelle est négative : priorisez charges critiques et épargne sécurité."
                )
            } else {
                add(
                    "La capacité mensuelle reste positive : gardez une marge pour les imprévus."
                )
            }
        }

        // The count reflects proposals after unchanged plans were filtered out.
        val summary = if (proposals.isEmpty()) {
            "Aucun ajustement nécessaire ce mois-ci."
        } else {
            "Ajustement proposé pour ${proposals.size} enveloppe(s) selon le rythme du mois précédent."
        }

        return MonthlyBudgetAdjustSuggestion(
            yearMonth = yearMonth,
            proposals = proposals,
            capacity = capacity,
            tips = reallocationNotes,
            narrative = summary
        )
    }

    /** Associe à chaque ligne ayant une proposition son montant proposé (id de ligne, montant). */
    fun applyToLines(
        envelopes: List<BudgetLine>,
        proposals: List<EnvelopeAdjustProposal>
    ): List<Pair<Long, Long>> {
        // If two proposals share a lineId, associateBy keeps the last one.
        val byId = proposals.associateBy { it.lineId }
        // Lines without a proposal are skipped, and the pairs keep the order of envelopes.
        return envelopes.mapNotNull { line ->
            val p = byId[line.id] ?: return@mapNotNull null
            line.id to p.proposedPlannedMinor
        }
    }
}
