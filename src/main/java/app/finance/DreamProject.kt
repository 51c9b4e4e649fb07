/*
 * Describes a goal projection with phases, a reach date and a savings-only reach date, and derives
 * the calendar-month gap between those two dates.
 */
package app.finance

import java.util.Calendar

data class DreamProject(
    val targetMinor: Long,
    val constitutedMinor: Long,
    val capacityMonthlyMinor: Long,
    val phases: List<ProjectPhase>,
    val reachEpochMs: Long,
    val savingsOnlyReachEpochMs: Long,
    val yieldPct: Double?,
    val trackLabel: String?,
) {
    /** Mois qui séparent la date atteinte de celle qu'atteindrait l'épargne seule. */
    val monthsUntilReach: Int
        get() {
            val reach = Calendar.getInstance().apply { timeInMillis = reachEpochMs }
            val alone = Calendar.getInstance().apply { timeInMillis = savingsOnlyReachEpochMs }
            // Counts whole calendar months and ignores days. For example, a reach date in March
            // 2025 and a savings-only date in January 2026 give 12*1 + (0-2) = 10.
            val gap = (alone[Calendar.YEAR] - reach[Calendar.YEAR]) * 12 +
                (alone[Calendar.MONTH] - reach[Calendar.MONTH])
            // A savings-only date earlier than the reach date gives a negative gap, which is
            // reported as 0.
            return if (gap < 0) 0 else gap
        }
}
