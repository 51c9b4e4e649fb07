/*
 * Holds monthly minor-unit amounts, priorities, reduction choices and category averages as one
 * immutable input.
 */
package app.finance

data class BudgetAssistantInput(
    val currencyCode: String,
    val minorUnits: Int,
    val incomeMonthlyMinor: Long,
    val fixedChargesMonthlyMinor: Long,
    val creditMonthlyMinor: Long,
    val priorities: List<PriorityTemplate>,
    val savingsGoalPct: Int,
    val reduceCategoryIds: Set<String>,
    val foodFloorMinor: Long,
    /** Catégorie « Alimentation », repérée par code. */
    val foodCategoryCode: String?,
    val averages: List<CategoryAverage>,
) {
    /**
     * True when any priority has fundsInvestment set; false for an empty list.
     */
    val hasPriority: Boolean get() = priorities.any { it.fundsInvestment }
    /**
     * Matches case-insensitively, and never when foodCategoryCode is null.
     */
    fun isFoodCategory(code: String): Boolean =
        foodCategoryCode != null && code.equals(foodCategoryCode, ignoreCase = true)
}
