/*
 * Averages spending for each unarchived expense category, and total income, over the complete
 * calendar months before the current one. Month ranges are built back from the first of the
 * current month. The transactions are filtered once, to that window, to one currency and to
 * non-transfers. Each total is then divided by the month count.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryAverage
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.TransactionRow
import com.talrara.gestionfinancesperso.domain.util.EnvelopeKindMapper
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges

import java.util.Calendar

import javax.inject.Inject

/**
 * Computes, for every expense category, the average monthly spend over a
 * rolling window of [months] complete months (excluding the current one).
 * The divisor is always [months].
 */
class ComputeCategoryAveragesUseCase @Inject constructor() {

    data class Result(
        val averages: List<CategoryAverage>,
        /** Average total monthly income over the same window. */
        val incomeMonthlyMinor: Long,
    )

    operator fun invoke(
        categories: List<Category>,
        groups: List<CategoryGroup>,
        rows: List<TransactionRow>,
        currencyCode: String,
        months: Int = 3,
        nowEpochMs: Long = System.currentTimeMillis(),
    ): Result {
        /**
         * With now at 15 March and months 3, the offsets 1 to 3 give February, January and the
         * previous December.
         */
        val now = Calendar.getInstance().apply { timeInMillis = nowEpochMs }
        // Build [start, end) ranges for `months` complete months, ending
        // with the most recent past month (i.e. exclude current month).
        val ranges: List<Pair<Long, Long>> = (1..months).map { offset ->
            val ref = Calendar.getInstance().apply {
                // clear() wipes the time fields, so ref starts at midnight on day 1 before the
                // month is moved back across year bounds.
                clear()
                set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1)
                add(Calendar.MONTH, -offset)
            }
            PeriodRanges.monthRange(
                year = ref.get(Calendar.YEAR),
                month1Based = ref.get(Calendar.MONTH) + 1,
            )
        }
        /**
         * months must be at least 1. With an empty ranges list, minOf throws. Rows are then tested
         * against the single span from the earliest start to the latest end.
         */
        val windowStart = ranges.minOf { it.first }
        val windowEnd = ranges.maxOf { it.second }

        /**
         * Transfers, other currencies and rows outside the half-open window are dropped before any
         * sum.
         */
        val relevant = rows.filter { row ->
            row.transaction.transferPairId == null &&
                row.transaction.currencyCode == currencyCode &&
                row.transaction.occurredAtEpochMs in windowStart until windowEnd
        }

        val groupsById = groups.associateBy { it.id }

        /**
         * Archived expense categories get no average, and their spend appears nowhere.
         */
        val expenseCategories = categories.filter {
            it.kind == CategoryKind.EXPENSE && !it.archived
        }
        val averages = expenseCategories.map { category ->
            val group = category.groupId?.let { groupsById[it] }
            val kind: BudgetLineKind = EnvelopeKindMapper.kindFor(category, group)
            val total = relevant
                .filter { it.category.id == category.id }
                .sumOf { it.transaction.amountMinor }
            // Integer division truncates, so a total of 1000 over 3 months gives 333.
            CategoryAverage(
                category = category,
                kind = kind,
                monthlyMinor = total / months,
            )
        }

        /**
         * Income counts every income row in the window, whatever its category's archived state.
         */
        val incomeTotal = relevant
            .filter { it.category.kind == CategoryKind.INCOME }
            .sumOf { it.transaction.amountMinor }

        return Result(
            averages = averages,
            incomeMonthlyMinor = incomeTotal / months,
        )
    }
}
