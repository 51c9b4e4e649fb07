/*
 * Computes budget execution for one year. It turns a flat list of budget lines into a tree by
 * parentId, and for each node adds its own executed amounts to its children's. From these it
 * derives remaining budget, percentage executed, expected-to-date pace and month figures. The
 * result is an AnnualBudgetSummary whose planned total comes from the top-level nodes, which are
 * ordered by line kind.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.AnnualBudgetSummary
import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.BudgetLineExecution
import java.util.Calendar
import javax.inject.Inject

class BuildBudgetExecutionUseCase @Inject constructor() {
    operator fun invoke(
        year: Int,
        lines: List<BudgetLine>,
        executedByLineId: Map<Long, Long>,
        receivedIncomeMinor: Long,
        executedExpenseMinor: Long,
        now: Calendar = Calendar.getInstance(),
        monthExecutedByLineId: Map<Long, Long> = emptyMap(),
        monthPlannedByLineId: Map<Long, Long> = emptyMap()
    ): AnnualBudgetSummary {
        // Répartition linéaire : 1/12 du prévu attendu par mois écoulé du budget.
        // Pour une année passée, le facteur vaut 1.
        val month = if (now.get(Calendar.YEAR) == year) now.get(Calendar.MONTH) + 1
            else if (now.get(Calendar.YEAR) > year) 12 else 1
        // Example: in May of the budget year, month is 5 and share is 5 / 12 ≈ 0.4167. A future
        // year uses 1, giving 1 / 12.
        val share = month / 12.0
        // Lines are grouped under their parent id, and toExecution recurses depth-first through
        // this map.
        val byParent = lines.filter { it.parentId != null }.groupBy { it.parentId }
        fun toExecution(line: BudgetLine): BudgetLineExecution {
            val children = byParent[line.id].orEmpty().map(::toExecution)
            val executed = (executedByLineId[line.id] ?: 0L) + children.sumOf { it.executedMinor }
            val monthExecuted = (monthExecutedByLineId[line.id] ?: 0L) + children.sumOf { it.monthExecutedMinor }
            // A parent with no plan of its own (zero or less) inherits the sum of its children's
            // effective plans. A parent with its own plan keeps it, even when its children's plans
            // differ.
            val planned = if (children.isNotEmpty() && line.plannedMinor <= 0L) children.sumOf { it.line.plannedMinor }
            else line.plannedMinor
            // Example: a plan of 120000 at a share of 5 / 12 expects 50000 by now, and aheadOfPace
            // is set once executed exceeds that.
            val today = (planned * share).toLong()
            // Month plan: explicit value, else the sum of the children's month
            // plans for a parent without its own plan, or planned/12.
            val childMonthPlan = children.sumOf { it.monthPlannedMinor }
            val monthPlanned = monthPlannedByLineId[line.id]
                ?: if (children.isNotEmpty() && line.plannedMinor <= 0L) childMonthPlan
                else planned / 12
            // The copied line carries the effective plan, so a parent summing its children sees
            // their derived plans.
            return BudgetLineExecution(
                line = line.copy(plannedMinor = planned),
                executedMinor = executed,
                remainingMinor = (planned - executed).coerceAtLeast(0L),
                executionPct = if (planned <= 0L) 0.0 else executed * 100.0 / planned,
                expectedYtdMinor = today,
                aheadOfPace = executed > today,
                children = children,
                monthExecutedMinor = monthExecuted,
                monthPlannedMinor = monthPlanned
            )
        }
        // The top level holds parentless lines plus lines whose parent is not in the list.
        val executions = lines.filter { it.parentId == null }.map(::toExecution) +
            lines.filter {
                // A line whose parent is not in the list would otherwise never be reached, so it
                // is promoted to the top level. The parent-id set is rebuilt for each line tested.
                it.parentId != null &&
                    it.parentId !in lines.map { parent -> parent.id }.toSet()
            }
                .map(::toExecution)
        // Only top-level nodes are summed, so a child's plan reaches the total only through a
        // parent without its own plan. sortedBy is stable and keeps list order within each kind.
        return AnnualBudgetSummary(
            year,
            executions.sumOf { it.line.plannedMinor },
            receivedIncomeMinor,
            executedExpenseMinor,
            executions.sortedBy { it.line.kind.ordinal }
        )
    }
}
