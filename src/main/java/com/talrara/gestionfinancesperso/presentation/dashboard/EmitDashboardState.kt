/*
 * Builds one DashboardUiState from the combined dashboard bundle and the user's year/month
 * selection, then emits it. The bundle is unpacked and a period snapshot is built. Commitments are
 * filtered to the default currency, and the snapshot and those commitments are passed to view
 * model helpers for obligations, cushion, coach and insights. Obligations are computed early
 * because tier spend and the remaining amount both depend on them. Budget lines become envelope
 * progress rows, and the current month's cash flow supplies the focus figures.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard

import com.talrara.gestionfinancesperso.domain.model.DashboardSnapshot
import com.talrara.gestionfinancesperso.presentation.forecast.BudgetHorizon
import com.talrara.gestionfinancesperso.presentation.forecast.mapBudgetDashboard

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<DashboardUiState>.emitDashboardState(
    bundle: DashboardViewModel.DashboardBundle,
    selection: DashboardViewModel.Selection,
    viewModel: DashboardViewModel,
    currentMonth: Int,
    currentYm: String,
) {
    val core = bundle.core
    val days = bundle.daysLeft
    val cats = bundle.categories
    val extras = bundle.sheet
    val budgetLines = bundle.budgetLines
    val an = core.annual
    // Only commitments in the annual default currency reach obligations, cushion and coach; the
    // others are dropped.
    val coreComms = core.commitments.filter { it.currencyCode == an.defaultCurrency.isoCode }

    // A null selection.month means the whole year, so this snapshot carries year-to-date totals; a
    // chosen month swaps in that month's totals. monthCount uses ytdCount in both cases.
    val periodSnapshot = DashboardSnapshot(
        defaultCurrency = an.defaultCurrency,
        monthExpenseMinor = if (selection.month != null) {
            an.monthExpenseMinor
        } else {
            an.ytdExpenseMinor
        },
        monthIncomeMinor = if (selection.month != null) {
            an.monthIncomeMinor
        } else {
            an.ytdIncomeMinor
        },
        monthBalanceMinor = if (selection.month != null) {
            an.monthBalanceMinor
        } else {
            an.ytdBalanceMinor
        },
        monthCount = an.ytdCount,
        totalsByCategory = if (selection.month != null) {
            an.monthTotalsByCategory
        } else {
            an.totalsByCategory
        },
        recent = an.recent,
        focus = an.focus,
        hasAnyTransaction = an.hasAnyTransaction,
    )
    // A non-blank displayName is used as the label; a null or blank one falls back to nameResName.
    // If ids repeat, associate keeps the last entry.
    val catNames = cats.associate { it.id to (it.displayName?.takeIf { s -> s.isNotBlank() }
        ?: it.nameResName) }
    val obligations =
        viewModel.buildObligations(
            snapshot = periodSnapshot,
            commitments = coreComms,
            installments = core.installments,
            ackKeys = core.acks,
            categoryLabels = catNames,
            year = selection.year,
            month = currentMonth,
            evdaliaGroups = extras.groups,
        )
    // A negative year-to-date balance is clamped to zero before sizing the cushion, so -5000
    // becomes 0.
    val cushion = viewModel.safetyCushion(an.ytdBalanceMinor.coerceAtLeast(0L), coreComms)
    val coach = viewModel.buildCoach(an, coreComms, cushion.ready)
    // The identity banner appears only for a signed-out user with 0 to 7 days left; null, negative
    // or 8 days hides it.
    val guestBand = days != null && days in 0..7 && !viewModel.identity.isSignedIn()
    // Picks the active goal with the smallest gap still to save: a gap of 100 (target 1000, saved
    // 900) beats a gap of 300. Reached goals are excluded, and the result is null when no goal
    // qualifies.
    val topGoal = core.goals
        .filter { it.active && it.targetAmountMinor > it.savedAmountMinor }
        .minByOrNull { it.targetAmountMinor - it.savedAmountMinor }
    val budgetMonthLines =
        budgetLines.filter { it.active && it.currencyCode == an.defaultCurrency.isoCode }
    val raw = viewModel.loadBudget(selection.year, currentMonth, budgetMonthLines)
    val budgetMonthLoaded = mapBudgetDashboard(
        summary = raw,
        remainingToLiveMinor = 0L,
        horizon = BudgetHorizon.MONTH,
    )
    val envFromBudget = budgetMonthLoaded.lines.map { line ->
        val children = buildList {
            add(line.id)
            line.children.forEach { add(it.id) }
        }
        EnvelopeProgressUi(
            id = line.id,
            kind = line.kind,
            lineIds = children,
            title = line.title,
            plannedMinor = line.plannedMinor,
            executedMinor = line.executedMinor,
            progress = line.progress,
            executionPct = line.executionPct,
        )
    }
    // Uses currentMonth rather than selection.month. If no row exists for that month, income and
    // expense are both 0.
    val cashflowRow = an.monthSeries.find { it.month == currentMonth }
    val cfIncome = cashflowRow?.incomeMinor ?: 0L
    val cfExpense = cashflowRow?.expenseMinor ?: 0L
    val remainingSnapshot =
        viewModel.computeRemaining(cfIncome, cfExpense, obligations)
    emit(
        DashboardUiState(
            false,
            year = selection.year,
            selectedMonth = selection.month,
            scope = selection.scope,
            annual = an,
            insights = viewModel.buildInsights(periodSnapshot, core.goals),
            coach = coach,
            obligations = obligations,
            tierSpend = viewModel.buildTierSpend(obligations),
            primaryGoal = topGoal,
            categories = cats,
            periodYm = currentYm,
            identityBannerDays = if (guestBand) days else null,
            pendingPay = extras.pay,
            obligationDetail = extras.detail,
            obligationDetailTx = extras.detailTx,
            hasEvdalia = !extras.groups.isEmpty(),
            envelopeProgress = envFromBudget,
            focusMonth = currentMonth,
            focusIncomeMinor = cfIncome,
            focusExpenseMinor = cfExpense,
            pendingObligationsMinor = remainingSnapshot.pendingObligationsMinor,
            remainingToLiveMinor = remainingSnapshot.remainingMinor,
        ),
    )
}
