package app.budget3

import app.finance.Priority

/** Répartition d'un poste par niveau de priorité. */
data class TierSpendSlice(val tier: Priority, val amountMinor: Long)
