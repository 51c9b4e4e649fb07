/*
 * Builds a monthly target budget from per-category averages and the user's income, fixed charges,
 * credit, savings goal and investment choice. Each category amount first goes through scaled, then
 * operating and discretionary posts are formed. Discretionary spending is capped at a tenth of
 * income. The total is then balanced against income: an overflow is cut step by step, and a
 * surplus is placed in savings or shared with investment. The resulting envelopes and the
 * collected rationale strings are passed to ValidateBudgetPlanUseCase, whose result is returned.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.BudgetAssistantInput
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.BudgetPlan
import com.talrara.gestionfinancesperso.domain.model.CategoryAverage
import com.talrara.gestionfinancesperso.domain.model.PlanEnvelope
import com.talrara.gestionfinancesperso.domain.model.PlanPost
import com.talrara.gestionfinancesperso.domain.model.PlanSource

import javax.inject.Inject

import kotlin.math.roundToLong

/**
 * Construit le budget mensuel cible à partir des moyennes par catégorie, dans cet ordre :
 *
 *   1. budget de fonctionnement ;
 *   2. dépenses d'agrément (« envies ») plafonnées à 10 % des revenus ;
 *   3. surplus → fonds personnel, ou partagé avec le fonds d'investissement si l'utilisateur est investisseur.
 *
 * Nourriture garantie au plancher, demandes de réduction, puis contrôle de l'écart
 * entre le total et les revenus.
 * Déterministe : les mêmes entrées donnent toujours le même budget.
 */
class BuildBudgetPlanUseCase @Inject constructor(
    private val validate: ValidateBudgetPlanUseCase,
) {

    operator fun invoke(input: BudgetAssistantInput): BudgetPlan {
        // Negative income is treated as zero, so the tenth-of-income cap and the 5 % shares below
        // can never be negative.
        val income = input.incomeMonthlyMinor.coerceAtLeast(0L)
        val rigid = input.protectedCategoryCodes
        val assumptions = mutableListOf<String>()

        // ── Groupes par nature de dépense ─────────────────────────────────────────
        val operatingGroup = input.averages.filter { it.kind == BudgetLineKind.OPERATING }
        val discretionaryGroup = input.averages.filter { it.kind == BudgetLineKind.DISCRETIONARY }

        // 1. Fonctionnement : plancher alimentaire + réduction des catégories demandées.
        var essentials: MutableList<PlanPost> = operatingGroup.map { average ->
            PlanPost(
                title = average.category.code,
                monthlyMinor = scaled(input, rigid, average),
                categoryId = average.category.id,
            )
        }.toMutableList()

        // Nourriture garantie d'office, même si aucun poste courant ne la porte.
        val foodCode = input.foodCategoryCode
        if (foodCode != null && input.foodFloorMinor > 0 &&
            operatingGroup.none { input.isFood(it.category.code) }) {
            // Adds a food post from the food code and floor only when no operating average is
            // recognised as food by isFood.
            essentials.add(PlanPost(foodCode, null, input.foodFloorMinor))
        }

        // 2. Agrément, plafonné à 10 % des revenus.
        var discretionary: List<PlanPost> = discretionaryGroup.map { average ->
            PlanPost(
                title = average.category.code,
                monthlyMinor = scaled(input, rigid, average),
                categoryId = average.category.id,
            )
        }
        // A single protected discretionary category exempts the whole group from the cap, not just
        // that category.
        val discretionaryProtected = discretionaryGroup.any { it.category.code.uppercase() in rigid }
        // Integer division truncates, e.g. income 12_345 gives a cap of 1_234.
        val hobbyCap = income / 10
        if (!discretionaryProtected) {
            val total = discretionary.sumOf { it.monthlyMinor }
            if (total > hobbyCap && total > 0) {
                // Proportional scaling, e.g. cap 1_000 with posts 1_500 and 500 (total 2_000)
                // gives 750 and 250; truncation can leave the sum slightly under the cap.
                discretionary = discretionary.map { post ->
                    post.copy(monthlyMinor = post.monthlyMinor * hobbyCap / total)
                }
                assumptions.add("Envies plafonnées à 10 % des revenus (aucune envie déclarée prioritaire).")
            }
        }

        // 3. Surplus → fonds personnel, ou fonds d'investissement +5 % si investisseur ; et vice-versa.
        val debt = input.creditMonthlyMinor.coerceAtLeast(0L)
        // Operating takes the larger of the post sum and the declared fixed charges, so it can
        // exceed the sum of its posts.
        var operating = maxOf(essentials.sumOf { it.monthlyMinor }, input.fixedChargesMonthlyMinor)
        var savings: Long = input.savingsGoalMinor
        var investment: Long = if (input.fundsInvestment) income * 5 / 100 else 0L
        var agrément = discretionary.sumOf { it.monthlyMinor }

        // A positive value means the commitments exceed income; debt is never reduced by the steps
        // below.
        var overflow = debt + operating + savings + investment + agrément - income
        if (overflow > 0) {
            // Cuts are applied in a fixed order: discretionary, then investment, then savings,
            // then unprotected essentials; each step only absorbs what remains.
            val hobbyCut = minOf(overflow, agrément)
            agrément -= hobbyCut
            overflow -= hobbyCut
            if (hobbyCut > 0) assumptions.add("Envies réduites pour tenir le budget.")

            val investmentCut = minOf(overflow, investment)
            investment -= investmentCut
            overflow -= investmentCut

            val floor = (income * 5 / 100)
            // Savings only drop down to 5 % of income, e.g. income 200_000, savings 30_000,
            // overflow 25_000 gives a cut of 20_000, leaving savings at 10_000 and an overflow of
            // 5_000.
            val savingsCut = minOf(overflow, (savings - minOf(savings, floor)).coerceAtLeast(0L))
            savings -= savingsCut
            overflow -= savingsCut
            if (savingsCut > 0) assumptions.add("Épargne ramenée vers 5 % des revenus le temps de rééquilibrer.")

            // Seuls les postes non protégés peuvent être réduits, de 10 % au plus.
            val extraableTotal = essentials.filter { it.title.uppercase() !in rigid }
                .sumOf { it.monthlyMinor }
            // The cut is capped at a tenth of the unprotected essentials; any overflow still left
            // after this step stays unresolved here.
            val extraCut = minOf(overflow, extraableTotal / 10)
            if (extraCut > 0 && extraableTotal > 0) {
                essentials = essentials.map { post ->
                    if (post.title.uppercase() !in rigid) {
                        // Each unprotected post loses its share of extraCut; truncation can make
                        // the post cuts add up to slightly less than the exact extraCut taken from
                        // operating.
                        post.copy(monthlyMinor = post.monthlyMinor - post.monthlyMinor * extraCut / extraableTotal)
                    } else post
                }.toMutableList()
                operating -= extraCut
                assumptions.add("Besoins non prioritaires réduits de 10 % au plus.")
            }
        } else if (overflow < 0) {
            val surplus = -overflow
            if (input.fundsInvestment) {
                // With an odd surplus the extra unit goes to savings, e.g. 7 gives 3 to investment
                // and 4 to savings.
                val toInvestment = surplus / 2
                investment += toInvestment
                savings += surplus - toInvestment
                assumptions.add("Surplus partagé entre épargne et projet.")
            } else {
                savings += surplus
                assumptions.add("Surplus placé en épargne de sécurité.")
            }
        }

        // Applique une répartition proportionnelle de l'envie ajustée.
        run {
            // Rescales the posts so they add up to the reduced envelope, e.g. posts 750 and 250
            // with agrément cut to 500 give 375 and 125.
            val original = discretionary.sumOf { it.monthlyMinor }
            if (original > 0) {
                discretionary = discretionary.map { post ->
                    post.copy(monthlyMinor = post.monthlyMinor * agrément / original)
                }
            }
        }

        // Only adds a rationale line; priorities are not otherwise read in this method.
        if (input.priorities.isNotEmpty()) assumptions.add("Priorités protégées des coupes.")

        // ── Assemblage ────────────────────────────────────────────────────────────
        val operatingPosts = essentials.filter { it.monthlyMinor > 0 }
        val hobbyPosts = discretionary.filter { it.monthlyMinor > 0 }

        // Envelopes at zero or below are dropped, except savings, which is always kept.
        val plan = BudgetPlan(
            envelopes = listOf(
                PlanEnvelope(BudgetLineKind.DEBT, debt, emptyList()),
                PlanEnvelope(BudgetLineKind.OPERATING, operating, operatingPosts),
                PlanEnvelope(BudgetLineKind.SAVINGS, savings, emptyList()),
                PlanEnvelope(BudgetLineKind.INVESTMENT, investment, emptyList()),
                PlanEnvelope(BudgetLineKind.DISCRETIONARY, agrément, hobbyPosts),
            ).filter { it.monthlyMinor > 0 || it.kind == BudgetLineKind.SAVINGS },
            rationale = assumptions,
            source = PlanSource.RULES,
        )
        return validate(plan, input)
    }

    /** Montant moyen, plancher alimentaire et réduction demandée appliqués. */
    private fun scaled(
        input: BudgetAssistantInput,
        rigid: Set<String>,
        average: CategoryAverage,
    ): Long {
        // The 15 % reduction is applied before the food floor, so the floor wins, e.g. an average
        // of 10_000 reduced to 8_500 with a 9_000 floor gives 9_000.
        var amount = average.monthlyMinor.toDouble()
        if (average.category.id in input.reduceCategoryIds &&
            average.category.code.uppercase() !in rigid) {
            amount *= 0.85
        }
        if (input.isFood(average.category.code)) amount = maxOf(amount, input.foodFloorMinor.toDouble())
        return amount.roundToLong()
    }
}
