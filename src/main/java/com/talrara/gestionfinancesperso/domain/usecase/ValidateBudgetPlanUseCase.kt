package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.BudgetAssistantInput
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.BudgetPlan
import com.talrara.gestionfinancesperso.domain.model.PlanEnvelope
import com.talrara.gestionfinancesperso.domain.model.PlanPost
import com.talrara.gestionfinancesperso.domain.model.PlanWarning

import javax.inject.Inject

/**
 * Corrige (sommes des postes) et signale ; ne bloque jamais. Purement déterministe :
 * l’IA propose, le domaine vérifie.
 */
class ValidateBudgetPlanUseCase @Inject constructor() {

    operator fun invoke(
        plan: BudgetPlan,
        input: BudgetAssistantInput,
    ): BudgetPlan {
        // Only posts whose category appears in the averages are kept; posts with no category are
        // kept too.
        val knownCategoryIds = input.averages.map { it.category.id }.toSet()

        // Enveloppes : clé fixe, montant = max(déclaré, somme des postes).
        val envelopes = plan.envelopes
            .groupBy { it.kind }
            .map { (kind, group) ->
                val posts = group.flatMap { it.posts }
                    .filter { it.monthlyMinor > 0 && (it.categoryId == null || it.categoryId in knownCategoryIds) }
                    // Fusionne les doublons de même catégorie.
                    .groupBy { it.categoryId ?: it.title }
                    .values.map { same -> same.first().copy(monthlyMinor = same.sumOf { it.monthlyMinor }) }
                // Envelopes of the same kind are merged into one. A negative declared amount
                // counts as zero, so it cannot cancel another envelope of that kind.
                val declared = group.sumOf { it.monthlyMinor.coerceAtLeast(0) }
                val postSum = posts.sumOf { it.monthlyMinor }
                // Example: declared 50 000, posts 30 000 and 30 000 give 60 000. DEBT ignores both
                // and always uses the known credit amount.
                val envelope = when (kind) {
                    // L’amortissement est une donnée connue : jamais négocié par l’IA.
                    BudgetLineKind.DEBT -> input.creditMonthlyMinor.coerceAtLeast(0)
                    else -> maxOf(declared, postSum)
                }
                PlanEnvelope(kind, envelope, posts)
            }
            .toMutableList()

        // Garde-fou : la DETTE doit apparaître même si l’IA l’a oubliée.
        if (input.creditMonthlyMinor > 0 && envelopes.none { it.kind == BudgetLineKind.DEBT }) {
            // Added only when the credit is positive, so a zero credit never creates an empty DEBT
            // envelope.
            envelopes += PlanEnvelope(BudgetLineKind.DEBT, input.creditMonthlyMinor, emptyList())
        }

        // The display order comes from the fixed rank in order(), not from the order the model
        // returned.
        val ordered = envelopes.sortedBy { order(it.kind) }
        val validPlan = plan.copy(envelopes = ordered)

        // Avertissements (informatifs) appliqués au plan final.
        val warnings = mutableListOf<PlanWarning>()
        // Warnings are computed on the corrected plan, so post sums that raised an envelope can
        // create a deficit.
        val total = validPlan.totalMinor
        if (total > input.incomeMonthlyMinor)
            // Carries the excess, e.g. total 210 000 against income 200 000 gives 10 000.
            warnings += PlanWarning.Deficit(total - input.incomeMonthlyMinor)

        val savings = validPlan.monthly(BudgetLineKind.SAVINGS)
        if (savings < input.savingsGoalMinor)
            warnings += PlanWarning.SavingsBelowGoal(savings, input.savingsGoalMinor)

        if (input.foodFloorMinor > 0 && input.foodCategoryCode != null) {
            // Reconnaît la ligne nourriture SOIT par son titre, SOIT par la catégorie liée
            // (ex. poste « Courses » sous « Nourriture »).
            val foodMonthly = validPlan.envelopes.flatMap { it.posts }
                .filter { isFoodPost(it, input) }
                .sumOf { it.monthlyMinor }
            // With no food post at all the sum is 0, so any positive floor raises the warning.
            if (foodMonthly < input.foodFloorMinor)
                warnings += PlanWarning.FoodBelowFloor(foodMonthly, input.foodFloorMinor)
        }

        return validPlan.copy(warnings = warnings)
    }

    private fun order(kind: BudgetLineKind): Int = when (kind) {
        BudgetLineKind.DEBT -> 0
        BudgetLineKind.OPERATING -> 1
        BudgetLineKind.SAVINGS -> 2
        BudgetLineKind.INVESTMENT -> 3
        BudgetLineKind.DISCRETIONARY -> 4
    }

    /** Un poste est « nourriture » si son titre l’est ou si la catégorie à laquelle il est
     *  lié l’est. */
    private fun isFoodPost(post: PlanPost, input: BudgetAssistantInput): Boolean =
        input.isFood(post.title) || input.averages.any {
            // Each post is counted once even if both its title and its linked category match.
            post.categoryId != null && it.category.id == post.categoryId && input.isFood(it.category.code)
        }
}
