/*
 * Builds the payout rota for a rotating savings group. Active members are sorted by payout order,
 * and each one gets a single slot. The first slot falls on the start date, and each later slot is
 * one frequency step after the previous one. Each slot also carries a French period label based on
 * its 1-based position.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.EvdaliaMember
import com.talrara.gestionfinancesperso.domain.model.EvdaliaPayoutSlot

import java.util.Calendar

import javax.inject.Inject

class BuildEvdaliaPayoutScheduleUseCase @Inject constructor() {
    operator fun invoke(
        startEpochMs: Long,
        frequency: CommitmentFrequency,
        orderedMembers: List<EvdaliaMember>,
        cycleMonths: Int = 12
    ): List<EvdaliaPayoutSlot> {
        // A list that holds only inactive members passes this check and still returns an empty
        // list, because the loop then adds nothing.
        if (orderedMembers.isEmpty()) return emptyList()
        val ordered = orderedMembers.filter { it.active }.sortedBy { it.payoutOrder }
        val cal = Calendar.getInstance().apply { timeInMillis = startEpochMs }
        val slots = mutableListOf<EvdaliaPayoutSlot>()

        // Every slot date comes from one Calendar that advance keeps changing, so any end-of-month
        // clamp carries forward: starting on 31 January with a monthly frequency gives 31 January,
        // then 28 or 29 February, then 28 or 29 March.
        ordered.forEachIndexed { index, member ->
            val dueDate = cal.timeInMillis
            // The label uses the position in the filtered list, not payoutOrder: payoutOrder
            // values 2, 5 and 9 give Mois 1, Mois 2 and Mois 3.
            slots.add(
                EvdaliaPayoutSlot(
                    memberId = member.id,
                    displayName = member.displayName,
                    payoutOrder = member.payoutOrder,
                    expectedPayoutEpochMs = dueDate,
                    periodLabel = periodLabel(frequency, index + 1)
                )
            )
            // Avance à la prochaine échéance selon la fréquence
            advance(cal, frequency)
        }

        // On restreint à un cycle réel.
        val limit = cycleMonths.coerceAtLeast(ordered.size).coerceAtMost(ordered.size) // 1 tour par membre dans le groupe
        return slots.take(limit)
    }

    private fun advance(cal: Calendar, frequency: CommitmentFrequency) {
        when (frequency) {
            CommitmentFrequency.DAILY -> cal.add(Calendar.DAY_OF_YEAR, 1)
            CommitmentFrequency.WEEKLY -> cal.add(Calendar.DAY_OF_YEAR, 7)
            CommitmentFrequency.BIWEEKLY -> cal.add(Calendar.DAY_OF_YEAR, 14)
            CommitmentFrequency.MONTHLY -> cal.add(Calendar.MONTH, 1)
            CommitmentFrequency.BIMONTHLY -> cal.add(Calendar.MONTH, 2)
            CommitmentFrequency.QUARTERLY -> cal.add(Calendar.MONTH, 3)
            CommitmentFrequency.YEARLY -> cal.add(Calendar.YEAR, 1)
        }
    }

    private fun periodLabel(frequency: CommitmentFrequency, turn: Int): String = when (frequency) {
        CommitmentFrequency.DAILY -> "Jour $turn"
        CommitmentFrequency.WEEKLY -> "Semaine $turn"
        CommitmentFrequency.BIWEEKLY -> "Quinzaine $turn"
        CommitmentFrequency.MONTHLY -> "Mois $turn"
        CommitmentFrequency.BIMONTHLY -> "Bimestre $turn"
        CommitmentFrequency.QUARTERLY -> "Trimestre $turn"
        CommitmentFrequency.YEARLY -> "Annee $turn"
    }
}
