package com.talrara.gestionfinancesperso.domain.util

import kotlin.math.roundToLong

/**
 * An entry's amount in the currency of the budget it counts against. The rate turns one minor
 * unit of the expense currency into minor units of the budget currency; the amount is kept as is
 * when both currencies are the same or no usable rate is known.
 */
object TransactionAmountConversion {
    fun forBudget(
        amountMinor: Long,
        expenseCurrencyCode: String,
        budgetCurrencyCode: String,
        rateExpenseToBudget: Double?,
    ): Long = when {
        expenseCurrencyCode.equals(budgetCurrencyCode, ignoreCase = true) -> amountMinor
        rateExpenseToBudget == null || rateExpenseToBudget <= 0.0 -> amountMinor
        else -> (amountMinor * rateExpenseToBudget).roundToLong()
    }

    /** The same conversion, for the month snapshot that the capacity check reads. */
    fun forSnapshot(
        amountMinor: Long,
        expenseCurrencyCode: String,
        budgetCurrencyCode: String,
        rateExpenseToBudget: Double?,
    ): Long = forBudget(amountMinor, expenseCurrencyCode, budgetCurrencyCode, rateExpenseToBudget)
}
