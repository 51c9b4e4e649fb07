package com.talrara.gestionfinancesperso.presentation.assistant

import com.talrara.gestionfinancesperso.data.ai.BudgetAssistantEngine
import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.BudgetPlan
import com.talrara.gestionfinancesperso.domain.model.CategoryAverage
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.PlanSource
import com.talrara.gestionfinancesperso.domain.model.PriorityTemplate
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor

/**
 * État de l'Assistant Budget. Les montants saisis sont gardés en texte brut ; leur valeur
 * en minor est calculée via [minor].
 */
data class BudgetAssistantUiState(
    // Chargement initial.
    val loading: Boolean = true,
    val step: AssistantStep = AssistantStep.INCOME,
    val currency: Currency? = null,

    // Étape 1 — revenu : saisi + observé.
    val incomeText: String = "",
    val observedIncomeMinor: Long = 0L,

    // Étape 2 — factures & crédit fixes.
    val fixedChargesMinor: Long = 0L,
    val creditMinor: Long = 0L,
    val chargeTitles: List<Pair<String, Long>> = emptyList(), // titre + montant, en minor

    // Étape 3 — dépenses pilotables (moyennes).
    val averages: List<CategoryAverage> = emptyList(),

    // Étape 4 — mandat.
    val priorityTemplates: List<PriorityTemplate> = emptyList(),
    val priorities: Set<String> = emptySet(),
    val foodCategoryCode: String? = null,
    val savingsPct: Int = 10,
    val reduceIds: Set<Long> = emptySet(),
    val foodFloorText: String = "",

    // Moteur / PRO.
    val engine: PlanSource = PlanSource.RULES,
    val onDeviceAvailable: Boolean = false,
    val proActive: Boolean = false,
    val remaining: Int? = null,
    val limit: Int? = null,

    // Étape 5 — proposition.
    val generating: Boolean = false,
    val plan: BudgetPlan? = null,
    val fallback: BudgetAssistantEngine.Fallback = BudgetAssistantEngine.Fallback.NONE,
    val edits: Map<String, String> = emptyMap(),
    /** Lignes budget existantes. */
    val currentLines: List<BudgetLine> =
        emptyList(),

    // Application.
    val applying: Boolean = false,
    val appliedCount: Int? = null,
) {
    /**
     * Zero whenever currency is still null (during loading) or when parsing gives null, so empty
     * or unreadable input counts as no amount. The currency's minorUnits sets the scale used for
     * parsing.
     */
    fun minor(text: String): Long =
        currency?.let { parseAmountToMinor(text, it.minorUnits) } ?: 0L

    /**
     * A getter rather than a constructor property, so it is recomputed from incomeText on each
     * read and stays out of equals and copy. It reads zero until currency is set.
     */
    val incomeMinor: Long get() = minor(incomeText)

    /** Montant mensuel courant (montant prévu / 12) de la ligne racine du type donné, zéro si absente. */
    fun currentMonthly(kind: BudgetLineKind): Long =
        currentLines.firstOrNull { it.parentId == null && it.kind == kind }
            ?.plannedMinor?.div(12L) ?: 0L
}
