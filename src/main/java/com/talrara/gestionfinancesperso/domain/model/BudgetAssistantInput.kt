package com.talrara.gestionfinancesperso.domain.model

/**
 * Tout ce que l'assistant a besoin de connaître.
 *
 * @param averages moyennes mensuelles de dépense par catégorie comptable.
 * @param foodCategoryCode code de la catégorie alimentaire, null si absente.
 */
data class BudgetAssistantInput(
    val currencyCode: String,
    val minorUnits: Int,
    val incomeMonthlyMinor: Long,
    /** Charges fixes mensuelles (loyer, abonnements…). */
    val fixedChargesMonthlyMinor: Long,
    /** Mensualités des crédits déclarés. */
    val creditMonthlyMinor: Long,
    val priorities: List<PriorityTemplate>,
    /** Taux d'épargne cible recherché, en %. */
    val savingsGoalPct: Int,
    /** Catégories que l'utilisateur choisit de mobiliser (réduites si besoin). */
    val reduceCategoryIds: Set<Long>,
    /** Plancher alimentaire, en mineures, déclaré par l'utilisateur. */
    val foodFloorMinor: Long,
    val foodCategoryCode: String?,
    val averages: List<CategoryAverage>
) {
    /** Épargne/investissement cible, calculée sur le revenu. */
    val savingsGoalMinor: Long get() = incomeMonthlyMinor * savingsGoalPct / 100

    /** Codes de catégories protégées par les priorités, en UPPERCASE. */
    val protectedCategoryCodes: Set<String> get() =
        priorities.flatMap { it.categoryCodes }.map { it.uppercase() }.toSet()

    /** Vrai si au moins une priorité finance un placement ou une épargne. */
    val fundsInvestment: Boolean get() = priorities.any { it.fundsInvestment }

    /**
     * Returns false for every code when foodCategoryCode is null, so a missing food category never
     * matches. The comparison ignores case, so "food" and "FOOD" both match a stored "Food", in
     * line with protectedCategoryCodes being uppercased before lookup.
     */
    fun isFood(code: String) = foodCategoryCode != null &&
            code.equals(foodCategoryCode, ignoreCase = true)
}
