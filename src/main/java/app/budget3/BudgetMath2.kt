package app.budget3

import app.finance.LifeGoal

/** Helpers de calcul financier. */
object BudgetMath2 {
    /** Arrondi supérieur de la division entière. */
    fun ceilDiv(a: Long, b: Long): Long = if (b <= 0L) a else (a + b - 1L) / b

    /** Écart en mois (approximatif, calendaire) entre deux instants. */
    fun monthsBetween(fromMs: Long, toMs: Long): Int {
        // Uses the default time zone, and only year and month count. The last day of a month to
        // the first of the next gives 1.
        val from = java.util.Calendar.getInstance().apply { timeInMillis = fromMs }
        val to = java.util.Calendar.getInstance().apply { timeInMillis = toMs }
        // The result is negative when toMs is earlier than fromMs.
        return (to.get(java.util.Calendar.YEAR) - from.get(java.util.Calendar.YEAR)) * 12 +
            (to.get(java.util.Calendar.MONTH) - from.get(java.util.Calendar.MONTH))
    }

    /** L'objectif « le plus proche » : le plus petit reste à couvrir. */
    fun pickNearestGoal(goals: List<LifeGoal>): LifeGoal? =
        goals.filter { it.active && it.targetAmountMinor > 0L }
            .filter { it.targetAmountMinor > it.savedAmountMinor }
            .minByOrNull { it.targetAmountMinor - it.savedAmountMinor }
            ?: goals.filter { it.active && it.targetAmountMinor > 0L }.firstOrNull()
}
