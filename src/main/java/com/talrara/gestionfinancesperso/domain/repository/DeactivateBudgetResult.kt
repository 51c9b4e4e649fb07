package com.talrara.gestionfinancesperso.domain.repository

/**
 * Résultat d'une tentative de désactivation d'un budget.
 *
 * - [Ok] : la règle a été désactivée.
 * - [NotFound] : la règle n'existe pas.
 * - [Blocked] : désactivation refusée car des transactions sont encore liées à la règle.
 */
sealed class DeactivateBudgetResult {
    data object Ok : DeactivateBudgetResult()
    data object NotFound : DeactivateBudgetResult()
    /**
     * The count lets callers report how many linked transactions still prevent deactivation.
     */
    data class Blocked(val linkedTransactionCount: Int) : DeactivateBudgetResult()
}
