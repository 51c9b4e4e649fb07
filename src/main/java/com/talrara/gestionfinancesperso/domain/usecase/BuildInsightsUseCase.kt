/*
 * Turns a dashboard snapshot and optional life goals into a short list of localized insights, each
 * tagged with a fixed key. A month without transactions yields only the quiet message and the
 * focus note. Otherwise the streak or first-save note, top expense category, income, goal delay
 * and focus are appended in that order, and only the first three are kept.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import android.content.Context
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.DashboardSnapshot
import com.talrara.gestionfinancesperso.domain.model.Insight
import com.talrara.gestionfinancesperso.domain.model.LifeGoal
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Builds up to three short, factual insights from the dashboard snapshot (the goal delay step
 * uses [GoalDelayInsightUseCase]).
 */
class BuildInsightsUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val goalDelay: GoalDelayInsightUseCase
) {

    operator fun invoke(
        snapshot: DashboardSnapshot,
        goals: List<LifeGoal> = emptyList()
    ): List<Insight> {
        val out = mutableListOf<Insight>()

        // Early return: an empty month never reaches the streak, category or goal checks.
        if (!snapshot.hasAnyTransaction) {
            out += Insight("quiet", context.getString(R.string.insight_quiet_month))
            snapshot.focus?.takeIf { it.isNotBlank() }?.let {
                out += Insight("focus", context.getString(R.string.insight_focus, it))
            }
            return out
        }

        when {
            // A monthCount of 0 or below adds neither insight.
            snapshot.monthCount == 1 ->
                out += Insight("first", context.getString(R.string.insight_first_save))
            snapshot.monthCount >= 2 ->
                out += Insight("streak", context.getString(R.string.insight_streak, snapshot.monthCount))
        }

        // Only expense categories with a positive amount compete; on a tie, maxByOrNull keeps the
        // first one.
        snapshot.totalsByCategory
            .filter { it.category.kind == CategoryKind.EXPENSE && it.amountMinor > 0 }
            .maxByOrNull { it.amountMinor }
            ?.let { top ->
                val label = categoryLabel(top.category.nameResName)
                out += Insight("top", context.getString(R.string.insight_top_category, label))
            }

        if (snapshot.monthIncomeMinor > 0L) {
            out += Insight("income", context.getString(R.string.insight_income_noted))
        }

        // Example: expense 1200 and income 1000 give 200; income above expense gives 0.
        val overspend =
            (snapshot.monthExpenseMinor - snapshot.monthIncomeMinor).coerceAtLeast(0L)
        // Spreads income over a 30-day month, e.g. 4500 → 150; income below 30 rounds to 0, so it
        // is raised to 1.
        val dailyIncome = (snapshot.monthIncomeMinor / 30L).coerceAtLeast(1L)
        goalDelay(overspend, goals, dailyIncome)?.let { delay ->
            out += Insight(
                "goal_delay",
                context.getString(R.string.insight_goal_delay, delay.goalTitle, delay.extraDays)
            )
        }

        snapshot.focus?.takeIf { it.isNotBlank() }?.let {
            out += Insight("focus", context.getString(R.string.insight_focus, it))
        }

        // If the first four candidates are all present, the focus note is the one dropped.
        return out.take(3)
    }

    private fun categoryLabel(nameResName: String): String {
        val id = context.resources.getIdentifier(nameResName, "string", context.packageName)
        // getIdentifier returns 0 when no string has that name, so the raw name is shown instead.
        return if (id != 0) context.getString(id) else nameResName
    }
}
