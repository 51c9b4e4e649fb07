package com.talrara.gestionfinancesperso.presentation.forecast

import com.talrara.gestionfinancesperso.domain.model.AnnualBudgetSummary
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.CashSeriesForecast
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.MatchedOpportunity
import com.talrara.gestionfinancesperso.domain.usecase.MonthlyBudgetAdjustSuggestion

/** État de l'écran de prévision. */
data class ForecastUiState(
    val loading: Boolean = true,
    val premiumActive: Boolean = false,
    val cushionReady: Boolean = false,
    val cushionRequiredMinor: Long = 0L,
    val remainingToLiveMinor: Long = 0L,
    val currency: Currency? = null,
    val series: CashSeriesForecast? = null,
    val budgetSummary: AnnualBudgetSummary? = null,
    val groups: List<CategoryGroup> = emptyList(),
    val categories: List<Category> = emptyList(),
    val orphanCount: Int = 0,
    val draftTitle: String = "",
    val draftAmount: String = "",
    val draftGroupId: Long? = null,
    // Nature de la nouvelle ligne.
    val draftKind: BudgetLineKind = BudgetLineKind.OPERATING,
    val matched: List<MatchedOpportunity> = emptyList(),
    /** true → lien de paiement absent. */
    val payUrlMissing: Boolean = false,
    val activationDraft: String = "",
    val activationMessage: String? = null,
    val fxHint: String? = null,
    val editor: BudgetEditorState? = null,
    val monthlyAdjust: MonthlyBudgetAdjustSuggestion? = null,
    val monthlyAdjustBusy: Boolean = false,
    /** Montants saisis par l'utilisateur (id ligne → texte saisi). */
    val adjustEdits: Map<Long, String> = emptyMap(),
    /** Lignes exclues de l'application (id). */
    val adjustExcluded: Set<Long> = emptySet(),
)
