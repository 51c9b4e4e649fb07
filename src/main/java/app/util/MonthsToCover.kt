package app.util

import app.budget3.BudgetMath

/** Months of [monthlyMinor] needed to put [amountMinor] together, the last one partial; none for nothing to cover. */
fun monthsToCover(amountMinor: Long, monthlyMinor: Long): Int =
    if (amountMinor <= 0L) 0 else BudgetMath.ceilDiv(amountMinor, monthlyMinor).toInt()
