/*
 * Holds one immutable snapshot of what the dashboard screen renders, from loaded annual figures
 * and lists to passing selections such as pendingPay, uncheckCandidate and message. Every property
 * has a default, so an empty instance means loading with no data yet, and copy can change a few
 * fields while carrying the rest over.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard

import app.flow.UserProfile
import com.talrara.gestionfinancesperso.domain.model.AnnualDashboard
import com.talrara.gestionfinancesperso.domain.model.CatalogSyncPlan
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CoachAdvice
import com.talrara.gestionfinancesperso.domain.model.CreditPortfolio
import com.talrara.gestionfinancesperso.domain.model.Insight
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.LifeGoal
import com.talrara.gestionfinancesperso.domain.model.MonthObligation
import com.talrara.gestionfinancesperso.domain.model.TransactionRow
import com.talrara.gestionfinancesperso.domain.usecase.TierSpendSlice
import java.util.Calendar

/**
 * The year and focusMonth defaults read the device calendar each time an instance is built without
 * them; Calendar.MONTH counts from zero, so March gives 2 + 1 = 3. A copy keeps the stored values
 * instead of rereading the clock. The Long amounts start at zero, and nullable fields stay null
 * until filled.
 */
data class DashboardUiState(
    val loading: Boolean = true,
    val year: Int = Calendar.getInstance().get(Calendar.YEAR),
    val selectedMonth: Int? = null,
    val scope: LedgerScope = LedgerScope.ALL,
    val annual: AnnualDashboard? = null,
    val insights: List<Insight> = emptyList(),
    val coach: List<CoachAdvice> = emptyList(),
    val obligations: List<MonthObligation> = emptyList(),
    val tierSpend: List<TierSpendSlice> = emptyList(),
    val categories: List<Category> = emptyList(),
    val periodYm: String = "",
    val identityBannerDays: Int? = null,
    val pendingPay: MonthObligation? = null,
    val obligationDetail: MonthObligation? = null,
    val obligationDetailTx: List<TransactionRow> = emptyList(),
    val primaryGoal: LifeGoal? = null,
    val hasEvdalia: Boolean = false,
    val nextEvdaliaPayoutEpochMs: Long? = null,
    val envelopeProgress: List<EnvelopeProgressUi> = emptyList(),
    val focusMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1,
    val focusIncomeMinor: Long = 0,
    val focusExpenseMinor: Long = 0,
    val pendingObligationsMinor: Long = 0,
    val remainingToLiveMinor: Long = 0,
    val uncheckCandidate: MonthObligation? = null,
    val message: DashboardMessage? = null,
    val catalogPlan: CatalogSyncPlan? = null,
    val catalogApplying: Boolean = false,
    val creditPortfolio: CreditPortfolio? = null,
    val profile: UserProfile = UserProfile(),
)
