package app.budget3

import app.finance.Category

/** Dépense récurrente repérée : libellé, montant et nombre d'occurrences. */
data class HabitualExpense(val label: String, val category: Category, val amountMinor: Long, val budgetLineId: Long?, val accountId: Long?, val count: Int)
