package app.budget4

import app.finance.BudgetPlan
import app.finance.CategoryAverage
import model.Currency
import app.finance.PriorityTemplate
import util.parseAmount

/** État de l'écran : un seul objet immuable. */
data class BudgetAssistantUiState(
    val loading: Boolean,
    val step: BudgetStep,
    val currency: Currency?,
    val incomeText: String,
    val observedIncomeMinor: Long,
    val expectedIncomes: List<Long>,
    val fixedChargesMinor: Long,
    val creditMinor: Long,
    val chargeTitles: List<String>,
    val averages: List<CategoryAverage>,
    val priorityTemplates: List<PriorityTemplate>,
    val priorities: Set<String>,
    val foodCategoryCode: String?,
    val foodAverageMinor: Long,
    val savingsPct: Int,
    val reduceIds: Set<Long>,
    val plan: BudgetPlan?,
    val edits: Map<String, Long>,
    val currentLines: List<String>,
    val applying: Boolean,
    val appliedCount: Int?,
) {
    /** Revenu saisi converti en montant (0 sans devise ou si la saisie est invalide). */
    val parseIncome: Long get() = currency?.let { parseAmount(it.code, incomeText) } ?: 0L
}
