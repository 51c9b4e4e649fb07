package app.charges

import app.finance.Frequency

/** Brouillon d'une charge. */
data class ChargeDraft(
    val key: String,
    val title: String,
    val categoryId: Long,
    val budgetLineId: Long?,
    val amountText: String,
    val frequency: Frequency = Frequency.MONTHLY,
    val dayText: String = "",
    val optional: Boolean = false,
)
