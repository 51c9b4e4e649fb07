package com.talrara.gestionfinancesperso.domain.model

/**
 * Paramètres personnalisés de la méthode DAF.
 *
 * - [cushionMonths] : taille du matelas d'urgence, en mois.
 * - [savingsRateTargetPct] : taux d'épargne cible, en %.
 * - [expensiveCreditRateBps] : seuil « crédit cher », en basis points (1500 = 15%).
 * - [debtRatioLimitPct] : ratio dette/revenu maximal, en %.
 */
data class DafSettings(
    val cushionMonths: Int = 3,
    val savingsRateTargetPct: Int = 10,
    val expensiveCreditRateBps: Int = 1500,
    val debtRatioLimitPct: Int = 33
)
