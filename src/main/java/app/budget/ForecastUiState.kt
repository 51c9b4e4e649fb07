/*
 * Holds one immutable snapshot of the forecast screen. New snapshots are made with copy, as the
 * sync code does when it sets editor or monthlyAdjust to null. Fields ending in Minor are Longs,
 * and monthBalanceMinor may be null. draftAmount and the values of adjustEdits are Strings.
 */
package app.budget

import app.finance.AnnualBudgetSummary
import app.finance.CashSeriesForecast
import app.finance.Currency2
import app.finance.EnvelopeKind
import app.finance.MonthIncomes
import app.finance.PayCycle
import app.finance.Treasury
import app.finance.TreasurySnapshot
import app.budget3.MonthlyBudgetAdjustSuggestion

/**
 * A null editor or monthlyAdjust means none is present, and the sync jobs return early in that
 * case. Only activationMessage has a default, so every other field must be passed.
 */
data class ForecastUiState(
    val loading: Boolean,
    val premiumActive: Boolean,
    val cushionReady: Boolean,
    val cushionRequiredMinor: Long,
    val remainingToLiveMinor: Long,
    val currency: Currency2?,
    val series: CashSeriesForecast?,
    val budgetSummary: AnnualBudgetSummary?,
    val groups: List<InflowGroup>,
    val categories: List<EnvelopeCategory>,
    val orphanCount: Int,
    val orphans: List<OrphanInflow>,
    val draftTitle: String,
    val draftAmount: String,
    val draftGroupId: Long?,
    val draftKind: EnvelopeKind,
    val matched: List<MatchedEnvelopeEntry>,
    val payUrlMissing: Boolean,
    val activationDraft: String,
    val activationMessage: String? = null,
    val fxHint: String?,
    val editor: BudgetEditorState?,
    val monthlyAdjust: MonthlyBudgetAdjustSuggestion?,
    val monthlyAdjustBusy: Boolean,
    val adjustEdits: Map<Long, String>,
    val adjustExcluded: Set<Long>,
    val budgetYear: Int,
    val budgetMonth: Int,
    val incomes: MonthIncomes?,
    val monthBalanceMinor: Long?,
    val adjustNothing: Boolean,
    val treasury: Treasury?,
    val treasuryEvents: List<TreasuryEvent>,
    val cushionTargetMinor: Long,
    val cushionSavedMinor: Long,
    val treasurySnapshot: TreasurySnapshot?,
    val payCycle: PayCycle,
)
