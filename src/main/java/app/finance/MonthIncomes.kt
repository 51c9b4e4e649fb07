package app.finance

import app.cycle.CycleCalendar

/**
 * Vue par mois des revenus programmés : ce qui entre, ce qui est déjà reçu, ce qui est attendu.
 */
data class MonthIncomes(
    val year: Int,
    val month: Int,
    val items: List<IncomeDue>,
) {
    /** Items dont dueEpochMs tombe dans le MÊME mois (bornes cycle). */
    fun isInMonth(item: IncomeDue): Boolean {
        // Bounds follow the default cycle, so a month need not match calendar dates.
        val cycle = CycleCalendar.defaultCycle
        val (start, end) = CycleCalendar.boundsFor(year, month, cycle)
        // End is exclusive: an item due exactly at end belongs to the next month.
        return item.dueEpochMs in start until end
    }

    /** Items dont dueEpochMs tombe avant le début du mois (bornes cycle). */
    fun isBeforeMonth(item: IncomeDue): Boolean {
        val cycle = CycleCalendar.defaultCycle
        val (start, _) = CycleCalendar.boundsFor(year, month, cycle)
        // Items due at or after start are excluded.
        return item.dueEpochMs < start
    }

    fun filterCurrentItems(): List<IncomeDue> {
        return items.filter { isInMonth(it) }
    }

    fun sumCurrentItems(): Long {
        return filterCurrentItems().sumOf { it.plannedMinor }
    }

    /**
     * Counts every earlier item whatever its status.
     */
    fun sumPastItems(): Long {
        return items.filter { isBeforeMonth(it) }.sumOf { it.plannedMinor }
    }

    /**
     * A received item uses receivedMinor, falling back to plannedMinor when it is null.
     */
    fun sumReceivedItems(): Long {
        return filterCurrentItems()
            .filter { it.status == IncomeStatus.RECEIVED }
            .sumOf { it.receivedMinor ?: it.plannedMinor }
    }

    /**
     * Sums varianceMinor of the current items, not their planned amounts.
     */
    fun sumItemAmounts(): Long {
        return filterCurrentItems().sumOf { it.varianceMinor }
    }
}
