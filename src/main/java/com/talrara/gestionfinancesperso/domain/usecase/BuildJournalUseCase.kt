package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.JournalCategoryShare
import com.talrara.gestionfinancesperso.domain.model.JournalEntry
import com.talrara.gestionfinancesperso.domain.model.JournalMonth
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import com.talrara.gestionfinancesperso.domain.model.TransactionRow
import java.util.Calendar
import javax.inject.Inject

/**
 * Shapes one month of the journal from a year of rows in the displayed currency: the
 * chronological lines with their running balance, the month totals, the per-category expense
 * breakdown and the previous month's expense for comparison.
 *
 * The opening balance is accumulated over every counted row of the year before the month.
 */
class BuildJournalUseCase @Inject constructor() {

    /**
     * @param yearRows every transaction of the calendar year (any currency).
     * @param currencyCode the displayed currency; rows in another currency are set aside, never
     *   mixed into running totals. Transfers are not counted.
     * @param nowEpochMs current time, used for the number of elapsed days behind the daily average.
     */
    operator fun invoke(
        yearRows: List<TransactionRow>,
        year: Int,
        month: Int,
        currencyCode: String,
        nowEpochMs: Long = System.currentTimeMillis()
    ): JournalMonth {
        // The end is exclusive, as the `until` checks below show.
        val (start, end) = PeriodRanges.monthRange(year, month)
        fun counts(r: TransactionRow): Boolean =
            r.transaction.transferPairId == null && r.transaction.currencyCode == currencyCode

        // Only rows of this year count, so the opening balance starts at zero on the first of
        // January.
        val opening = yearRows
            .filter { counts(it) && it.transaction.occurredAtEpochMs < start }
            .sumOf { signed(it) }

        val monthRows = yearRows.filter { it.transaction.occurredAtEpochMs in start until end }
        // Every row failing `counts` lands here, including transfers in the displayed currency.
        val anotherCurrency = monthRows.filterNot { counts(it) }
        val inCurrency = monthRows.filter { counts(it) }

        // Oldest first, so the running balance accumulates chronologically; members of a split
        // are grouped into one line.
        val chronological = inCurrency.sortedWith(
            compareBy({ it.transaction.occurredAtEpochMs }, { it.transaction.id })
        )

        // The prefixes keep a split id from colliding with a transaction id. `groupBy` keeps
        // first-seen order, so lines stay chronological by their earliest member.
        val units = chronological.groupBy { row ->
            val g = row.transaction.splitGroupId
            if (g != null) "s:$g" else "t:${row.transaction.id}"
        }

        var running = opening
        val entries = units.values.mapIndexed { i, unit ->
            val isIncome = unit.first().category.kind == CategoryKind.INCOME
            val amount = unit.sumOf { it.transaction.amountMinor }
            running += if (isIncome) amount else -amount
            // `pieceNumber` is the line's 1-based position in the month, not its day of month.
            JournalEntry(
                pieceNumber = i + 1,
                occurredAtEpochMs = unit.first().transaction.occurredAtEpochMs,
                legs = unit,
                isIncome = isIncome,
                amountMinor = amount,
                runningBalanceMinor = running
            )
        }

        val income = entries.filter { it.isIncome }.sumOf { it.amountMinor }
        val expense = entries.filter { !it.isIncome }.sumOf { it.amountMinor }

        // Built from single rows, not lines, so members of one split fall into their own
        // categories. Shares: 25000 of an expense of 100000 gives 25.0.
        val categories = chronological
            .filter { it.category.kind == CategoryKind.EXPENSE }
            .groupBy { it.category.id }
            .map { (_, rows) ->
                rows.first().category to rows.sumOf { it.transaction.amountMinor }
            }
            .sortedByDescending { it.second }
            .map { (cat, amt) ->
                JournalCategoryShare(
                    category = cat,
                    amountMinor = amt,
                    sharePct = if (expense > 0) amt * 100.0 / expense else 0.0
                )
            }

        // January gives null: the previous month lies outside `yearRows`.
        val previousExpense = if (month > 1) {
            val sRange = PeriodRanges.monthRange(year, month - 1)
            yearRows
                .filter {
                    counts(it) && it.category.kind == CategoryKind.EXPENSE &&
                        it.transaction.occurredAtEpochMs in sRange.first until sRange.second
                }
                .sumOf { it.transaction.amountMinor }
        } else null

        // Equals the last running balance, or the opening balance when the month has no lines.
        val soldeAfter = opening + income - expense

        val elapsed = elapsedDays(year, month, nowEpochMs)
        // Integer division truncates: 100000 over 15 days gives 6666.
        val dailyAverageMinor = expense / elapsed
        // Share of the month's income left after expenses, in percent.
        val savingsPercent = if (income > 0) {
            (income - expense) * 100.0 / income
        } else null
        // A split counts as one whole line here.
        val biggestExpense = entries.filter { !it.isIncome }.maxByOrNull { it.amountMinor }

        return JournalMonth(
            year = year,
            month = month,
            openingBalanceMinor = opening,
            entries = entries,
            totalInMinor = income,
            totalOutMinor = expense,
            closingBalanceMinor = soldeAfter,
            excluded = anotherCurrency,
            avgDailyOutMinor = dailyAverageMinor,
            savingsRatePct = savingsPercent,
            biggestExpense = biggestExpense,
            expenseByCategory = categories,
            previousMonthOutMinor = previousExpense
        )
    }

    private fun signed(r: TransactionRow): Long =
        if (r.category.kind == CategoryKind.INCOME) r.transaction.amountMinor else -r.transaction.amountMinor

    /** Days elapsed so far for the viewed month: today's day within the current month, the full
     *  month otherwise; at least 1 (guards the daily average against division by zero). */
    private fun elapsedDays(year: Int, month: Int, nowEpochMs: Long): Long {
        // Both calendars use the default time zone.
        val now = Calendar.getInstance().apply { timeInMillis = nowEpochMs }
        val viewed = Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }
        val maxDay = viewed.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Any other month, past or future, uses its full length, e.g. 29 for a leap-year February.
        val day = when {
            now.get(Calendar.YEAR) == year &&
                now.get(Calendar.MONTH) + 1 == month -> now.get(Calendar.DAY_OF_MONTH)
            else -> maxDay
        }
        return day.coerceAtLeast(1).toLong()
    }
}
