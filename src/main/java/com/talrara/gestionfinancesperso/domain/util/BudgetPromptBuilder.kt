/*
 * Turns a BudgetAssistantInput into the text instruction sent to the model, with no state of its
 * own. prompt converts every minor-unit amount through major, writes the budget rules (income cap,
 * exact DEBT, savings and OPERATING floors, an optional food floor, protected categories) and then
 * appends one line per category average.
 */
package com.talrara.gestionfinancesperso.domain.util

import com.talrara.gestionfinancesperso.domain.model.BudgetAssistantInput

import java.math.BigDecimal

/**
 * Construction pure de la consigne envoyée au modèle (montants mensuels, en unités majeures).
 */
object BudgetPromptBuilder {

    /**
     * Scales minor down by minorUnits decimal places and drops the fraction toward zero: 12345
     * with 2 units gives 123.45, then 123. A negative unit count is treated as 0, so the amount is
     * returned unchanged.
     */
    fun major(minor: Long, minorUnits: Int): Long =
        BigDecimal.valueOf(minor, minorUnits.coerceAtLeast(0)).toLong()

    fun prompt(input: BudgetAssistantInput): String {
        val mu = input.minorUnits
        // Categories whose id is in reduceCategoryIds get the « à réduire » tag that the 10 to 20
        // % reduction rule refers to.
        val averages = input.averages.joinToString("\n") { average ->
            val suffix = if (average.category.id in input.reduceCategoryIds) " [à réduire]" else ""
            "- ${average.category.code} (${average.kind}) : ${major(average.monthlyMinor, mu)}$suffix"
        }
        // Without a food category code the line is empty, so no food floor is requested.
        val floor = if (input.foodCategoryCode != null)
            "- Popote (${input.foodCategoryCode}) ≥ ${major(input.foodFloorMinor, mu)}."
        else ""
        // Sorting keeps the list order stable between calls; an empty set becomes « aucune ».
        val protected = input.protectedCategoryCodes.sorted().joinToString(", ").ifBlank { "aucune" }
        return """
            Tu es le directeur financier d’un foyer en zone CEMAC. Propose une répartition MENSUELLE du budget.
            Réponds uniquement en JSON, sans texte autour, selon ce schéma :
            {"envelopes":[{"kind":"OPERATING|DISCRETIONARY|SAVINGS|INVESTMENT|DEBT","monthly":0,"posts":[{"categoryCode":"CODE","monthly":0}]}],"rationale":["phrase courte"]}
            Règles :
            - Montants entiers en ${input.currencyCode}, sans décimales.
            - Somme des enveloppes ≤ revenus (${major(input.incomeMonthlyMinor, mu)}).
            - DEBT = exactement ${major(input.creditMonthlyMinor, mu)} (mensualités de crédit).
            - SAVINGS ≥ ${major(input.savingsGoalMinor, mu)} si possible (objectif ${input.savingsGoalPct} %).
            - OPERATING ≥ ${major(input.fixedChargesMonthlyMinor, mu)} (charges obligatoires).
            $floor
            - Catégories prioritaires à protéger : $protected.
            - Catégories « à réduire » : baisse de 10 à 20 %.
            - categoryCode uniquement parmi la liste ci-dessous ; 3 phrases de justification maximum.
            Dépenses moyennes des 3 derniers mois (catégorie (enveloppe) : montant) :
            $averages
        """.trimIndent()
    }
}
