/*
 * Summarises an envelope's spending for a period. It drops transfer legs, totals the spending,
 * scales the budget to the period and extrapolates a projection from the elapsed fraction.
 * Spending is then broken down per child line and per category. Insights are derived from those
 * figures, falling back to an on-track insight when no other applies.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.EnvelopeAnalysis
import com.talrara.gestionfinancesperso.domain.model.EnvelopeCategoryShare
import com.talrara.gestionfinancesperso.domain.model.EnvelopeInsight
import com.talrara.gestionfinancesperso.domain.model.EnvelopePostShare
import com.talrara.gestionfinancesperso.domain.model.TransactionRow

import javax.inject.Inject

import kotlin.math.roundToLong

/**
 * Lecture agrégée d'une enveloppe budgétaire :
 * décomposition par postes / catégories + synthèse textuelle déterministe.
 */
class AnalyzeEnvelopeUseCase @Inject constructor() {

    operator fun invoke(
        envelope: BudgetLine,
        children: List<BudgetLine>,
        rows: List<TransactionRow>,
        elapsedFraction: Double,
        periodDivisor: Int,
    ): EnvelopeAnalysis {
        // Rows with a transferPairId are left out of every total, breakdown and count below.
        val ledgerRows = rows.filter { it.transaction.transferPairId == null }
        val executed = ledgerRows.sumOf { it.transaction.amountMinor }
        val posteBudgetSum = children.sumOf { it.plannedMinor }
        // The envelope's own plan wins when it is positive. Otherwise the children's plans are
        // summed.
        val budgetTotal = if (envelope.plannedMinor > 0L) {
            envelope.plannedMinor
        } else {
            posteBudgetSum
        }
        // The divisor is clamped to at least 1, so zero or negative never divides. Integer
        // division truncates: 1000 over 3 gives 333.
        val budgetPerPeriod = budgetTotal / periodDivisor.coerceAtLeast(1)
        val planned = budgetPerPeriod
        val ratio = elapsedFraction.coerceIn(0.01, 1.0)
        // The fraction is clamped to [0.01, 1.0], so extrapolation is at most 100x. For example,
        // 300 spent at 0.25 elapsed projects 1200.
        val projected = if (ratio >= 1.0) executed else (executed / ratio).roundToLong()

        val posteShares = children.map { poste ->
            val posteBudget = poste.plannedMinor / periodDivisor.coerceAtLeast(1)
            // Only rows booked directly on this child's id count toward it.
            val posteExecuted = ledgerRows
                .filter { it.transaction.budgetLineId == poste.id }
                .sumOf { it.transaction.amountMinor }
            EnvelopePostShare(
                lineId = poste.id,
                title = poste.title,
                plannedMinor = posteBudget,
                executedMinor = posteExecuted,
            )
        }.sortedByDescending { it.executedMinor }

        // Spending booked on the envelope itself rather than on any child.
        val unassignedMinor = ledgerRows
            .filter { it.transaction.budgetLineId == envelope.id }
            .sumOf { it.transaction.amountMinor }

        val categories = ledgerRows
            .groupBy { it.category.id }
            .map { (_, rs) ->
                val amt = rs.sumOf { it.transaction.amountMinor }
                EnvelopeCategoryShare(
                    category = rs.first().category,
                    amountMinor = amt,
                    sharePct = if (executed > 0L) (amt * 100.0) / executed else 0.0,
                    count = rs.size,
                )
            }
            .sortedByDescending { it.amountMinor }

        val insights = mutableListOf<EnvelopeInsight>()
        // At most one of OverBudget or ProjectedOver is added, and actual overspend takes
        // precedence. A planned value of 0 skips both.
        when {
            executed > planned && planned > 0 ->
                insights += EnvelopeInsight.OverBudget(executed - planned)
            projected > planned && planned > 0 ->
                insights += EnvelopeInsight.ProjectedOver(projected, planned)
        }
        // Only the single child with the highest pct above 100, among children with a budget, is
        // reported.
        posteShares
            .filter { it.plannedMinor > 0L && it.pct > 100.0 }
            .maxByOrNull { it.pct }
            ?.let { insights += EnvelopeInsight.PostOver(it.title, it.pct) }
        // Categories are sorted descending, so the first is the largest. It is reported only at
        // 40% or more and when there is more than one category.
        categories.firstOrNull()
            ?.takeIf { it.sharePct >= 40.0 && categories.size > 1 }
            ?.let { insights += EnvelopeInsight.TopCategory(it.category, it.sharePct) }
        if (children.isNotEmpty() && unassignedMinor > 0L) {
            insights += EnvelopeInsight.Unassigned(unassignedMinor)
        }
        // OnTrack is reached only when executed ≤ planned, since otherwise OverBudget was added.
        // Planned 1000 and executed 600 give 400 remaining.
        if (insights.isEmpty() && planned > 0) {
            insights += EnvelopeInsight.OnTrack(planned - executed)
        }

        val txCount = ledgerRows.size
        // Integer division truncates the average: 1000 over 3 rows gives 333.
        val avg = if (ledgerRows.isEmpty()) 0L else executed / ledgerRows.size
        val largest = ledgerRows.maxByOrNull { it.transaction.amountMinor }

        return EnvelopeAnalysis(
            plannedMinor = planned,
            executedMinor = executed,
            projectedMinor = projected,
            count = txCount,
            averageMinor = avg,
            biggest = largest,
            posts = posteShares,
            categories = categories,
            insights = insights,
        )
    }
}
