package com.talrara.gestionfinancesperso.domain.model

/**
 * Closed set of plan warnings; every amount is a Long in minor currency units.
 */
sealed interface PlanWarning {
    /** Je dépense plus que je ne peux. */
    data class Deficit(val missingMinor: Long) : PlanWarning

    /** Alimentation sous le plancher du ménage. */
    data class FoodBelowFloor(val foodMinor: Long, val floorMinor: Long) : PlanWarning

    /** Épargne sous l'objectif du ménage. */
    data class SavingsBelowGoal(val savingsMinor: Long, val goalMinor: Long) : PlanWarning
}
