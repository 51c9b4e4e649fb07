package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.LifeGoal
import javax.inject.Inject
import kotlin.math.ceil

/**
 * Lorsqu'un dépassement est détecté, estime le nombre de jours de retard
 * ajoutés à l'objectif actif au plus petit restant dû, au rythme d'épargne
 * quotidien `dailySavePaceMinor`.
 */
class GoalDelayInsightUseCase @Inject constructor() {

    operator fun invoke(
        overspendMinor: Long,
        goals: List<LifeGoal>,
        dailySavePaceMinor: Long,
    ): DelayImpact? {
        if (overspendMinor <= 0 || goals.isEmpty()) return null
        // A zero or negative pace is clamped to 1, which avoids division by zero.
        val pace = dailySavePaceMinor.coerceAtLeast(1L)
        // Only active goals with something left to save count. The smallest remaining amount wins.
        val nearest = goals
            .filter { it.active && it.targetAmountMinor > it.savedAmountMinor }
            .minByOrNull { it.targetAmountMinor - it.savedAmountMinor }
            ?: return null
        // Example: overspend 2500 at pace 1000 gives ceil(2.5) = 3 days. The result is never below
        // 1.
        val extraDays = ceil(overspendMinor.toDouble() / pace.toDouble()).toInt().coerceAtLeast(1)
        return DelayImpact(goalTitle = nearest.title, extraDays = extraDays)
    }

    data class DelayImpact(val goalTitle: String, val extraDays: Int)
}
