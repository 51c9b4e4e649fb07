/*
 * Chooses whether budget figures are shown for the month or the whole year.
 */
package com.talrara.gestionfinancesperso.presentation.forecast

enum class BudgetHorizon {
    MONTH,
    YEAR,
}
