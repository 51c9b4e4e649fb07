package app.cycle

import app.finance.PayCycle
import java.util.Calendar

/**
 * Pay-cycle month maths. A calendar year–month is a cycle key; its bounds are half-open
 * `[start, end)` millis. A cycle that is not salaried uses the plain calendar month.
 */
object CycleCalendar {
    /** The cycle used by [cycleDay], [cycleDayForMillis] and [bounds]. */
    @Volatile
    @JvmField
    var defaultCycle: PayCycle = PayCycle()

    /** The pay-cycle month (year, month) a given instant falls in, under [defaultCycle]. */
    fun cycleDayForMillis(dateMillis: Long): Pair<Int, Int> {
        // Read once so that every bound in this call uses the same cycle, even if defaultCycle is
        // changed from another thread.
        val cycle = defaultCycle
        val instant = dateMillis
        val cal = Calendar.getInstance().apply { timeInMillis = instant }
        var year = cal.get(Calendar.YEAR)
        var month = cal.get(Calendar.MONTH) + 1
        var key = Pair(year, month)
        // A cycle month always overlaps its calendar month, so one shift either way reaches the
        // right key. The loop returns the last key it tried.
        for (i in 0 until 2) {
            val (start, end) = boundsFor(key.first, key.second, cycle)
            if (dateMillis < start) key = shiftMonth(key.first, key.second, -1)
            else if (dateMillis >= end) key = shiftMonth(key.first, key.second, 1)
            else break
        }
        return key
    }

    /** Day number of [t] within the cycle month, and the number of days in that cycle month. */
    fun cycleDay(year: Int, month: Int, t: Long): Pair<Int, Int> {
        val (start, end) = boundsFor(year, month, defaultCycle)
        // The span is rounded to whole days, so a month that gains or loses a daylight-saving hour
        // still counts 30 or 31 days. For example, 30 days minus one hour is 29.96, which rounds
        // to 30.
        val total = Math.round((end - start) / 8.64E7).toInt().coerceAtLeast(1)
        // floorDiv keeps instants before start at 0 or below, and the clamp then holds the day in
        // 1..total. For example, 36 hours after start gives day 2.
        val day = (Math.floorDiv(t - start, 86_400_000L) + 1).toInt().coerceIn(1, total)
        return Pair(day, total)
    }

    /** Bounds of a cycle month under [defaultCycle]. */
    fun bounds(year: Int, month: Int): Pair<Long, Long> {
        return boundsFor(year, month, defaultCycle)
    }

    /** The first pay date after [dateMillis], looking at most three months ahead; null for a cycle that is not salaried. */
    fun nextPayDateAfter(dateMillis: Long, cycle: PayCycle): Long? {
        if (cycle.isSalaried) {
            val cal = Calendar.getInstance().apply { timeInMillis = dateMillis }
            var year = cal.get(Calendar.YEAR)
            var month = cal.get(Calendar.MONTH) + 1
            // The pay date in the starting month may already have passed, so later months are
            // tried too.
            for (i in 0 until 3) {
                val payDate = getCycleDayMillis(year, month, cycle)
                if (payDate > dateMillis) return payDate
                val (nextYear, nextMonth) = shiftMonth(year, month, 1)
                year = nextYear
                month = nextMonth
            }
        }
        return null
    }

    private fun calendarBounds(year: Int, month: Int): Pair<Long, Long> {
        require(month in 1..12)
        val c = Calendar.getInstance().apply {
            // clear() drops the current time fields, including milliseconds, so start is exactly
            // local midnight.
            clear()
            set(year, month - 1, 1, 0, 0, 0)
        }
        val start = c.timeInMillis
        c.add(Calendar.MONTH, 1)
        return Pair(start, c.timeInMillis)
    }

    fun boundsFor(year: Int, month: Int, cycle: PayCycle): Pair<Long, Long> {
        require(month in 1..12)
        if (!cycle.isSalaried) return calendarBounds(year, month)
        val (py, pm) = shiftMonth(year, month, -1)
        val (nextYear, nextMonth) = shiftMonth(year, month, 1)
        // With a pay day after the 15th or on the last business day, a cycle month ends on its own
        // pay date. With pay day 25, month 3 runs from month 2's pay date to month 3's. Otherwise
        // it starts on its own pay date.
        return if (cycle.lastBusinessDay || cycle.payDay > 15) {
            Pair(getCycleDayMillis(py, pm, cycle), getCycleDayMillis(year, month, cycle))
        } else {
            Pair(getCycleDayMillis(year, month, cycle), getCycleDayMillis(nextYear, nextMonth, cycle))
        }
    }

    fun getCycleDayMillis(year: Int, month: Int, cycle: PayCycle): Long {
        val c = Calendar.getInstance().apply {
            clear()
            set(year, month - 1, 1, 0, 0, 0)
        }
        val last = c.getActualMaximum(Calendar.DAY_OF_MONTH)
        if (cycle.lastBusinessDay) {
            c.set(Calendar.DAY_OF_MONTH, last)
            // A weekend last day moves back to the Friday before it.
            while (c.get(Calendar.DAY_OF_WEEK).let { it == Calendar.SATURDAY || it == Calendar.SUNDAY }) c.add(Calendar.DAY_OF_MONTH, -1)
            return c.timeInMillis
        }
        val requestedDay = cycle.payDay.coerceIn(1, 31)
        // A pay day beyond the month's length falls on its last day, so pay day 31 in a 30-day
        // month gives the 30th.
        val day = if (requestedDay <= last) requestedDay else last
        c.set(Calendar.DAY_OF_MONTH, day)
        if (cycle.paidBeforeWeekend) {
            while (c.get(Calendar.DAY_OF_WEEK).let { it == Calendar.SATURDAY || it == Calendar.SUNDAY }) c.add(Calendar.DAY_OF_MONTH, -1)
        }
        return c.timeInMillis
    }

    fun shiftMonth(year: Int, month: Int, delta: Int): Pair<Int, Int> {
        // Months are counted from year 0, and floorDiv/floorMod keep negative deltas correct. For
        // example, year 5 month 1 with delta -1 gives index 59, which is year 4 month 12.
        var index = month - 1 + year * 12 + delta
        val y = Math.floorDiv(index, 12)
        val m = Math.floorMod(index, 12) + 1
        return Pair(y, m)
    }
}
