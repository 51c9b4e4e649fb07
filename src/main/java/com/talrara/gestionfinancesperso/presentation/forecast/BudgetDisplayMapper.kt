/*
 * Turns an annual budget summary into the dashboard model for a chosen horizon. mapBudgetDashboard
 * picks the headline amount and the planned total by horizon, and copies income, expense and year
 * straight from the summary. Each budget line is converted, together with its children, into a
 * card model. In month view, progress and the over-plan flag are computed from the month amounts.
 * In year view, progress is computed from the clamped yearly plan, but the percentage and pace
 * flag come from the execution record.
 */
package com.talrara.gestionfinancesperso.presentation.forecast

import com.talrara.gestionfinancesperso.domain.model.AnnualBudgetSummary
import com.talrara.gestionfinancesperso.domain.model.BudgetLineExecution
import java.util.Calendar

fun mapBudgetDashboard(
    summary: AnnualBudgetSummary,
    remainingToLiveMinor: Long,
    horizon: BudgetHorizon,
    now: Calendar = Calendar.getInstance(),
): BudgetDashboardModel {
    // Children are mapped with the same horizon, so a whole tree shows one consistent view.
    val lines = summary.lines.map { it.toCardModel(horizon) }
    val hero = when (horizon) {
        // In month view the headline is the caller's remaining-to-live amount and is not derived
        // from the lines.
        BudgetHorizon.MONTH -> remainingToLiveMinor
        // Year view sums remainingMinor over top-level lines only; children are not added
        // separately here.
        BudgetHorizon.YEAR -> summary.lines.sumOf { line -> line.remainingMinor }
    }
    val planned = when (horizon) {
        // Month view sums the top-level month plans (plans of 200 and 300 give 500), while year
        // view takes the summary's own planned expense.
        BudgetHorizon.MONTH -> summary.lines.sumOf { it.monthPlannedMinor }
        BudgetHorizon.YEAR -> summary.plannedExpenseMinor
    }
    return BudgetDashboardModel(
        heroMinor = hero,
        lines = lines,
        plannedTotalMinor = planned,
        receivedIncomeMinor = summary.receivedIncomeMinor,
        executedExpenseMinor = summary.executedExpenseMinor,
        year = summary.year,
    )
}

/**
 * Builds one card after mapping the children first, so childrenCount and children reflect the
 * mapped subtree.
 */
private fun BudgetLineExecution.toCardModel(horizon: BudgetHorizon): BudgetLineCardModel {
    val children = children.map { it.toCardModel(horizon) }
    return when (horizon) {
        BudgetHorizon.MONTH -> {
            val planned = monthPlannedMinor
            val executed = monthExecutedMinor
            // With 150 executed against 200 planned, progress is 0.75 and executionPct 75.0.
            // Spending with no positive plan gets 1.01, just above full, and no spending gives 0.
            val ratio = when {
                planned > 0L -> executed.toFloat() / planned
                executed > 0L -> 1.01f
                else -> 0f
            }
            BudgetLineCardModel(
                id = line.id,
                title = line.title,
                kind = line.kind,
                plannedMinor = planned,
                executedMinor = executed,
                progress = ratio,
                executionPct = ratio * 100.0,
                aheadOfPace = executed > planned,
                childrenCount = children.size,
                children = children,
                categoryId = line.categoryId,
                groupId = line.groupId,
            )
        }
        BudgetHorizon.YEAR -> {
            // A negative yearly plan is treated as zero, so the ratio below falls to 0 instead of
            // going negative.
            val planned = line.plannedMinor.coerceAtLeast(0L)
            val executed = executedMinor
            val ratio = if (planned > 0L) executed.toFloat() / planned else 0f
            BudgetLineCardModel(
                id = line.id,
                title = line.title,
                kind = line.kind,
                plannedMinor = planned,
                executedMinor = executed,
                progress = ratio,
                executionPct = executionPct,
                aheadOfPace = aheadOfPace,
                childrenCount = children.size,
                children = children,
                categoryId = line.categoryId,
                groupId = line.groupId,
            )
        }
    }
}
