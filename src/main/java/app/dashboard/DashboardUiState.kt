/*
 * Holds everything the dashboard screen shows as one immutable value, with defaults for the
 * initial loading state: loading is true, scope is LedgerScope.ALL, lists are empty and amounts
 * are zero. Amounts carry the Minor suffix and are stored as Long. Optional details such as the
 * annual summary, pending payment, catalog plan and credit portfolio stay null until set.
 */
package app.dashboard

import app.cycle.CycleCalendar
import app.finance.AnnualDashboard
import app.finance.CatalogSyncPlan
import app.finance.CreditPortfolio
import app.finance.LedgerScope
import app.finance.LifeGoal
import app.finance.MonthObligation
import app.finance.RistourneHolding
import app.flow.UserProfile
import java.util.Calendar

/**
 * year and focusMonth are read from the clock when an instance is built without them; copy() keeps
 * the existing values, so they change only when passed in again.
 */
data class DashboardUiState(
    val loading: Boolean = true,
    val year: Int = Calendar.getInstance().get(Calendar.YEAR),
    val selectedMonth: Int? = null,
    val scope: LedgerScope = LedgerScope.ALL,
    val annual: AnnualDashboard? = null,
    val insights: List<Any> = emptyList(),
    val coach: List<Any> = emptyList(),
    val obligations: List<Any> = emptyList(),
    val tierSpend: List<Any> = emptyList(),
    val categories: List<Any> = emptyList(),
    val periodYm: String = "",
    val identityBannerDays: Int? = null,
    val pendingPay: MonthObligation? = null,
    val obligationDetail: MonthObligation? = null,
    val obligationDetailTx: List<Any> = emptyList(),
    val primaryGoal: LifeGoal? = null,
    val hasEvdalia: Boolean = false,
    val nextEvdaliaPayoutEpochMs: Long? = null,
    val goalRistourneMinor: Long = 0L,
    val nextRistourne: RistourneHolding? = null,
    val focusRistourneMinor: Long = 0L,
    val envelopeProgress: List<Any> = emptyList(),
    /** Mois du cycle en cours par défaut. */
    val focusMonth: Int = CycleCalendar.getCycleForMillis(System.currentTimeMillis()).second,
    val focusIncomeMinor: Long = 0L,
    val focusExpenseMinor: Long = 0L,
    val pendingObligationsMinor: Long = 0L,
    val remainingToLiveMinor: Long = 0L,
    val uncheckCandidate: MonthObligation? = null,
    val message: DashboardMessage? = null,
    val catalogPlan: CatalogSyncPlan? = null,
    val catalogApplying: Boolean = false,
    val creditPortfolio: CreditPortfolio? = null,
    val profile: UserProfile = UserProfile(),
)
