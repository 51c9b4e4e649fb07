package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.MoneyTransaction
import com.talrara.gestionfinancesperso.domain.model.EvdaliaDashboard
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import com.talrara.gestionfinancesperso.domain.model.EvdaliaMember
import com.talrara.gestionfinancesperso.domain.model.EvdaliaTurn
import com.talrara.gestionfinancesperso.domain.model.TurnStatus

import java.util.Calendar
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.roundToLong

/**
 * Modèle Tantine (entraide à tour de rôle, pur domaine).
 *
 * Règles métier :
 *  - Le tour actif est la 1re date de perception >= aujourd'hui.
 *  - La période de contribution courante est la dernière échéance commencée ; le
 *    statut payé/à régler est porté par les cotisations réellement saisies
 *    (n'importe quelle transaction liée).
 */
class BuildEvdaliaDashboardUseCase @Inject constructor() {

    operator fun invoke(
        group: EvdaliaGroup,
        members: List<EvdaliaMember>,
        myMwCode: String,
        myContributions: List<MoneyTransaction>,
        contributionDayOfMonth: Int?,
        nowEpochMs: Long = System.currentTimeMillis()
    ): EvdaliaDashboard {
        // All date comparisons below use local midnight, so a payout or period start later today
        // still counts as today.
        val today = startOfDay(nowEpochMs)
        val ordered = members.filter { it.active }.sortedBy { it.payoutOrder }

        // Tour actif = 1re perception à venir (aucun si tous échus)
        val me = myMwCode.trim().uppercase()
        // Members without an expected payout date get no turn, so a turn index counts only dated
        // members and can differ from payoutOrder.
        val datedSorted = ordered.mapNotNull { m -> m.expectedPayoutEpochMs?.let { m to it } }
        // This is the first payout dated today or later. It is null once every payout has passed,
        // and then no turn is CURRENT.
        val currentMemberId =
            datedSorted.firstOrNull { (_, t) -> startOfDay(t) >= today }?.first?.id

        val turns = datedSorted.mapIndexed { index, (m, t) ->
            val status = when {
                // This is tested before the past-date check, so today's payout shows as CURRENT,
                // not DONE.
                m.id == currentMemberId -> TurnStatus.CURRENT
                startOfDay(t) < today -> TurnStatus.DONE
                else -> TurnStatus.UPCOMING
            }
            EvdaliaTurn(
                memberId = m.id,
                displayName = m.displayName,
                order = index + 1,
                payoutEpochMs = t,
                status = status,
                isMe = me.isNotBlank() && m.mwCode?.trim()?.uppercase() == me
            )
        }

        val myTurn = turns.firstOrNull { it.isMe }

        // --- Périodes de contribution depuis l'ancrage --------------------------
        val frequency = group.frequency
        val periodStarts = mutableListOf<Long>()
        val cal = Calendar.getInstance().apply { timeInMillis = anchor(group.startEpochMs, contributionDayOfMonth) }
        var guard = 0
        // A period starting today counts as begun. The guard stops the walk after 1000 periods, so
        // a long-running daily group stops counting there. If the anchor is in the future, the
        // list stays empty.
        while (startOfDay(cal.timeInMillis) <= today && guard < 1000) {
            periodStarts.add(cal.timeInMillis)
            advance(cal, frequency, contributionDayOfMonth)
            guard++
        }
        // After the loop, cal holds the first period start after today.
        val nextDueEpochMs = cal.timeInMillis

        // The range is half-open at local midnight: a contribution made on the next start day
        // counts for that next period. Any amount counts as paid.
        fun isPaid(start: Long, end: Long) =
            myContributions.any { it.occurredAtEpochMs in startOfDay(start) until startOfDay(end) }

        val paidPeriods = periodStarts.withIndex().count { (index, start) ->
            val end = periodStarts.getOrNull(index + 1) ?: nextDueEpochMs
            isPaid(start, end)
        }

        // Période courante réglée : l'échéance affichée passe à la suivante
        val currentStart = periodStarts.lastOrNull()
        val currentCycleIsPaid = currentStart != null && isPaid(currentStart, nextDueEpochMs)
        // Example: periods start on 1 Mar and 1 Apr and today is 10 Apr. If April is unpaid, the
        // due date shows 1 Apr; if it is paid, it shows 1 May.
        val displayDue = if (currentStart != null && !currentCycleIsPaid) currentStart else nextDueEpochMs

        // With no active member, the pool is still one contribution, not zero.
        val poolSizeMinor = group.contributionMinor * ordered.size.coerceAtLeast(1)
        return EvdaliaDashboard(
            potMinor = poolSizeMinor,
            activeMembers = ordered.size,
            turnsDone = turns.count { it.status == TurnStatus.DONE },
            turns = turns,
            myTurn = myTurn,
            daysToMyTurn = myTurn?.let { daysBetween(today, startOfDay(it.payoutEpochMs)) },
            periodsElapsed = periodStarts.size,
            periodsPaid = paidPeriods,
            paidMinor = myContributions.sumOf { it.amountMinor },
            expectedMinor = group.contributionMinor * periodStarts.size,
            currentPeriodPaid = currentCycleIsPaid,
            nextContributionEpochMs = displayDue,
            daysToNextContribution = daysBetween(today, startOfDay(displayDue))
        )
    }

    /** Applique le jour de cotisation à la date d'ancrage (clampé sur la fin de mois). */
    private fun anchor(startEpochMs: Long, dayOfMonth: Int?): Long {
        if (dayOfMonth == null) return startEpochMs
        val cal = Calendar.getInstance().apply { timeInMillis = startEpochMs }
        val maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        // For example, day 31 in February becomes 28 or 29; advance puts the day back in longer months.
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth.coerceIn(1, maxDay))
        return cal.timeInMillis
    }

    private fun advance(cal: Calendar, frequency: CommitmentFrequency, dayOfMonth: Int?) {
        when (frequency) {
            CommitmentFrequency.DAILY -> cal.add(Calendar.DAY_OF_YEAR, 1)
            CommitmentFrequency.WEEKLY -> cal.add(Calendar.DAY_OF_YEAR, 7)
            CommitmentFrequency.BIWEEKLY -> cal.add(Calendar.DAY_OF_YEAR, 14)
            CommitmentFrequency.MONTHLY -> addMonths(cal, 1, dayOfMonth)
            CommitmentFrequency.BIMONTHLY -> addMonths(cal, 2, dayOfMonth)
            CommitmentFrequency.QUARTERLY -> addMonths(cal, 3, dayOfMonth)
            CommitmentFrequency.YEARLY -> cal.add(Calendar.YEAR, 1)
        }
    }

    private fun addMonths(cal: Calendar, months: Int, dayOfMonth: Int?) {
        cal.add(Calendar.MONTH, months)
        if (dayOfMonth != null) {
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth.coerceIn(1, cal.getActualMaximum(Calendar.DAY_OF_MONTH)))
        }
    }

    private fun startOfDay(epochMs: Long): Long = Calendar.getInstance().apply {
        timeInMillis = epochMs
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun daysBetween(fromDay: Long, toDay: Long): Long {
        val dayMs = TimeUnit.DAYS.toMillis(1)
        // Rounding absorbs 23h or 25h days around daylight-saving changes; for example, 47h
        // becomes 2 days.
        return ((toDay - fromDay).toDouble() / dayMs).roundToLong()
    }
}
