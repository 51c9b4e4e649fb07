package app.ui.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.actions.DirectorySection
import app.actions.DreamProjectScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.finance.MoneyFormat
import com.talrara.gestionfinancesperso.presentation.daf.DafUiState
import com.talrara.gestionfinancesperso.presentation.daf.InvestTab

/** The hub's view model: the monthly review, its plan, the tracks and the access. */
typealias DafViewModel = com.talrara.gestionfinancesperso.presentation.daf.DafViewModel

/** The hub's pages; CREDITS, BUDGET, COMMITMENTS and HOME leave the hub for their routes. */
enum class DafSection {
    HUB, REVIEW, PLAN, INCOME, PROJECT, DREAM, SEASONS, ACCELERATE, INVEST, REPORT, ADVISOR,
    CREDITS, BUDGET, COMMITMENTS, HOME,
}

/**
 * The daf route (RouteBuilder kind 10): the profile, credit tracking, forecast, commitments, home,
 * evdalia, credit simulator and capacity routes, in that order. The hub's settings are the
 * profile, and its advice button asks "can I pay?".
 */
@Composable
fun HubRoute(
    onOpenProfile: () -> Unit,
    onOpenCredits: () -> Unit,
    onOpenBudget: () -> Unit,
    onOpenCommitments: () -> Unit,
    onOpenHome: () -> Unit,
    onOpenEvdalia: () -> Unit,
    onOpenCreditSimulator: () -> Unit,
    onOpenCanPay: () -> Unit,
) {
    DafRoute(
        onOpenProfile = onOpenProfile,
        onOpenCredits = onOpenCredits,
        onOpenBudget = onOpenBudget,
        onOpenCommitments = onOpenCommitments,
        onOpenHome = onOpenHome,
        onOpenCreditSimulator = onOpenCreditSimulator,
        onOpenSettings = onOpenProfile,
        onOpenHelp = onOpenCanPay,
        onOpenEvdalia = onOpenEvdalia,
    )
}

/** The page of the hub that [section] names, once the month's review is computed. */
@Composable
fun DafSectionContent(
    viewModel: DafViewModel,
    state: DafUiState,
    section: DafSection,
    onNavigate: (DafSection) -> Unit,
    onOpenCreditSimulator: () -> Unit,
    onOpenBudget: () -> Unit,
    onOpenHome: () -> Unit,
    onOpenProfile: () -> Unit,
    onOpenCanPay: () -> Unit,
    onOpenRistourne: () -> Unit,
) {
    val review = state.review
    val currency = state.currency
    if (state.loading || review == null || currency == null) {
        Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    val moneyFormat = remember(currency) { MoneyFormat(currency) }
    when (section) {
        DafSection.REVIEW -> {
            ReviewHeader(review, viewModel::prevMonth, viewModel::nextMonth)
            ScoreCard(review, moneyFormat)
            PillarGrid(review, state.settings)
        }
        DafSection.PLAN -> PlanSection(state, review, moneyFormat, viewModel::apply, viewModel::markDone)
        DafSection.INVEST -> InvestTab(state, currency, viewModel)
        DafSection.DREAM -> DreamPlanner(
            review.dream, state.dreamGoal, currency, viewModel::saveDream, viewModel::adoptDreamHorizon,
            onOpenRistourne, onOpenBudget,
        )
        DafSection.PROJECT -> {
            // The directory opens over the project; back returns to the project.
            var directory by rememberSaveable { mutableStateOf(false) }
            BackHandler(enabled = directory) { directory = false }
            if (directory) {
                DirectorySection()
            } else {
                DreamProjectScreen(state, review, currency, { onNavigate(DafSection.DREAM) }, onOpenRistourne, { directory = true }, onOpenHome)
            }
        }
        DafSection.ACCELERATE -> AcceleratorSection(review, state.tracks, moneyFormat)
        DafSection.ADVISOR -> AdvisorPage(state, review, moneyFormat, hiltViewModel())
        DafSection.REPORT -> {
            val reports: ReportViewModel = hiltViewModel()
            val report by reports.reportState.collectAsState()
            val context = LocalContext.current
            ReportCardView(
                report, state.year, { reports.export(state, it) },
                { report.file?.let { context.shareReport(it, "application/pdf") } },
                { report.csv?.let { context.shareReport(it, "text/csv") } },
            )
        }
        else -> HubContent(state, review, moneyFormat, onNavigate, { onNavigate(DafSection.CREDITS) }, onOpenCanPay)
    }
}
