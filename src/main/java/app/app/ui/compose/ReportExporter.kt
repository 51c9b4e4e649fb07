package app.ui.compose

import finance.AnnualReport
import finance.Currency
import app.finance.SeasonalityProfile
import finance.SeasonalitySource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** Builds the PDF report for the given page and publishes the outcome to the view model's report state. */
suspend fun CoroutineScope.exportReport(
    state: DafUiState,
    viewModel: DashboardViewModel,
    pageNumber: Int,
    currency: Currency,
) {
    // Any failure below, including the profile read or the PDF export, only sets building to false
    // and failed to true, so any earlier file and page stay in the state.
    runCatching {
        // Without a dream context, all twelve months get weight 1.0, so no month counts more than
        // another.
        val seasonality = state.dreamContext?.seasonality
            ?: SeasonalityProfile(List(12) { 1.0 }, SeasonalitySource.NONE, 0, 0.0, emptyList())
        val dreamPlan = state.review?.dream
        val nextPeak = state.dreamContext?.nextPeak
        val incomeGeneration = state.review?.incomeMinor
        val ristourneWeight = state.settings.ristourneWeight

        var annualReport: AnnualReport =
            viewModel.reportCache.buildBudgetSummary(
                pageNumber,
                currency,
                seasonality,
                dreamPlan,
                nextPeak,
                incomeGeneration,
                ristourneWeight,
                System.currentTimeMillis(),
            )

        // The AI narrative is optional; a failed request keeps the plain report.
        if (state.access.hasAiAccess()) {
            // The inner runCatching absorbs an advisor failure, so it never reaches the outer
            // onFailure.
            val narrative = runCatching {
                viewModel.advisor.annualReport(annual = annualReport, countryCode = state.countryCode)
            }.getOrNull()

            if (narrative != null) {
                annualReport = annualReport.copy(narrative = narrative)
            }
        }

        val ownerName = viewModel.preferences.profile.first().ownerName()

        // PDF writing runs on the IO dispatcher so file work does not block the calling
        // coroutine's thread.
        val file = withContext(Dispatchers.IO) {
            viewModel.pdfExporter.export(annualReport, currency, ownerName)
        }

        // On success this replaces the whole report state, and readyPageNumber records which page
        // the file was built for.
        ReportUiState(
            pageNumber = pageNumber,
            file = file,
            readyPageNumber = pageNumber,
            byAi = annualReport.narrative.aiGenerated,
        )
    }.onSuccess { viewModel.reportState.value = it }
        .onFailure { viewModel.reportState.update { it.copy(building = false, failed = true) } }
}
