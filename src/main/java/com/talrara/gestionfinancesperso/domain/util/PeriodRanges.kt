package com.talrara.gestionfinancesperso.domain.util

import java.util.Calendar

/**
 * Half-open time ranges [start, end) in epoch milliseconds, in the device's time zone.
 * Months are 1-based; month 0 is the December of the year before, month 13 the January after.
 */
object PeriodRanges {
    fun monthRange(year: Int, month1Based: Int): Pair<Long, Long> {
        val cal = Calendar.getInstance().apply {
            clear()
            set(year, month1Based - 1, 1)
        }
        val start = cal.timeInMillis
        cal.add(Calendar.MONTH, 1)
        return start to cal.timeInMillis
    }

    fun yearRange(year: Int): Pair<Long, Long> = monthRange(year, 1).first to monthRange(year + 1, 1).first

    fun startOfDay(epochMs: Long): Long = Calendar.getInstance().apply {
        timeInMillis = epochMs
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    fun startOfMonth(epochMs: Long): Long = monthOf(epochMs).first

    fun endOfMonthExclusive(epochMs: Long): Long = monthOf(epochMs).second

    private fun monthOf(epochMs: Long): Pair<Long, Long> {
        val cal = Calendar.getInstance().apply { timeInMillis = epochMs }
        return monthRange(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1)
    }
}
