package app.ui.compose

import app.finance.AnnualReport
import app.finance.Currency2
import app.finance.SeasonalityProfile
import app.finance.SeasonalitySource
import com.talrara.gestionfinancesperso.presentation.daf.DafUiState
import report.CsvReportExporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Builds the PDF report and the CSV of its entries for the given page and publishes the outcome to
 * the view model's report state.
 */
suspend fun CoroutineScope.exportReport(
    state: DafUiState,
    viewModel: ReportViewModel,
    pageNumber: Int,
    currency: Currency2,
) {
    // Any failure below, including the profile read or the PDF export, only sets building to false
    // and failed to true, so any earlier file and page stay in the state.
    runCatching {
        // The hub's state holds no dream context, so all twelve months get weight 1.0 and no month
        // counts more than another.
        val seasonality = SeasonalityProfile(ArrayList(List(12) { 1.0 }), SeasonalitySource.NONE, 0, 0.0, emptyList())
        val dreamPlan = state.review?.dream
        val nextPeak = null
        val cushionMonths = state.review?.cushionMonthsCovered
        val targetCushionMonths = state.settings.cushionMonths

        var annualReport: AnnualReport =
            viewModel.reportCache.buildBudgetSummary(
                pageNumber,
                currency,
                seasonality,
                dreamPlan,
                nextPeak,
                cushionMonths,
                targetCushionMonths,
                System.currentTimeMillis(),
            )

        // The AI narrative is optional; a failed request keeps the plain report.
        if (state.access.hasAccess) {
            // The inner runCatching absorbs an advisor failure, so it never reaches the outer
            // onFailure.
            val narrative = runCatching {
                viewModel.advisor.annualReport(annualReport, viewModel.repository.observeCountryCode().first().orEmpty())
            }.getOrNull()

            if (narrative != null) {
                annualReport = annualReport.copy(narrative = narrative)
            }
        }

        val entries = viewModel.repository.observeTransactions(pageNumber).first()
        val csv = withContext(Dispatchers.IO) { CsvReportExporter.export(viewModel.context, annualReport, entries) }
        val ownerName = viewModel.preferences.profile.first()?.fullName.orEmpty()

        // PDF writing runs on the IO dispatcher so file work does not block the calling
        // coroutine's thread.
        val file = withContext(Dispatchers.IO) {
            PdfReportExporter.exportReport(viewModel.context, annualReport, currency, ownerName)
        }

        // On success this replaces the whole report state, and readyPageNumber records which page
        // the file was built for.
        ReportUiState(
            pageNumber = pageNumber,
            file = file,
            csv = csv,
            readyPageNumber = pageNumber,
            byAi = annualReport.narrative.byAi,
        )
    }.onSuccess { viewModel.reportState.value = it }
        .onFailure { viewModel.reportState.update { it.copy(building = false, failed = true) } }
}
