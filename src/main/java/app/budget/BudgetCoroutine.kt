package app.budget

import android.net.Uri
import annex.ui.AnnexPhase
import annex.ui.AnnexUiState
import annex.ui.ImportViewModel
import app.model.UpdateBudgetLine
import app.budget3.MonthlyBudgetAdjustSuggestion
import app.evdalia.PageResult
import java.util.Currency
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Applies an adjust suggestion. Each proposal whose line is not excluded and still exists
 * gets its planned amount written: the typed edit times 12 when it parses, else the
 * proposed amount. Then the suggestion is marked applied and the forecast recomputed.
 */
internal suspend fun applyLineStates(lineStates: MonthlyBudgetAdjustSuggestion, forecastViewModel: ForecastViewModel) {
    val state = forecastViewModel.state
    state.update { it.copy(loading = true) }
    val repo = forecastViewModel.repository
    val lines = repo.observeBudgetLines(forecastViewModel.startYear).first()
    val s = state.value
    val minors = s.currency?.minorUnits ?: 0
    for (proposal in lineStates.proposals) {
        if (proposal.lineId in s.adjustExcluded) continue
        // Lines deleted since the suggestion was made are skipped.
        val line = lines.find { it.id == proposal.lineId } ?: continue
        val typedPlanned = s.adjustEdits[proposal.lineId]
            ?.let { app.finance.parseAmount(minors, it) }
        // A typed edit is a monthly figure, while the proposal and the stored planned amount are
        // yearly; a parsed edit of 2500 is written as 30000.
        val newPlanned = typedPlanned?.let { it.toLong() * 12 } ?: proposal.proposedPlannedMinor
        // Title, group, category and kind are copied from the current line, so only the planned
        // amount changes.
        repo.updateBudgetLine(UpdateBudgetLine(
            id = proposal.lineId,
            title = line.title,
            groupId = line.groupId,
            categoryId = line.categoryId,
            plannedMinor = newPlanned,
            kind = line.kind,
        ))
    }
    repo.markAdjustSuggestionApplied(lineStates.yearMonth)
    state.update { it.copy(adjustSuggestion = null, loading = false) }
    forecastViewModel.computeMonthlyForecast(forecastViewModel)
}

/**
 * Reads the document's pages, has them parsed into rows and moves the import state to
 * review, or to an error when the group is missing or the scan fails or finds nothing.
 */
internal suspend fun scanAnnex(
    importViewModel: ImportViewModel,
    groupId: String,
    documentUri: Uri,
) {
    val st = importViewModel.stateFlow
    // The whole state is replaced, dropping rows and errors from any earlier scan.
    st.value = AnnexUiState(phase = AnnexPhase.READING)
    val group = importViewModel.evdalia.observeGroup(groupId).first()
    if (group == null) {
        st.update { it.copy(phase = AnnexPhase.ERROR, error = "group_missing") }
        return
    }
    val minors = runCatching {
        // An unknown code throws and falls back to 0; codes without minor units report -1, which
        // is raised to 0.
        Currency.getInstance(group.currencyCode).defaultFractionDigits
    }.getOrDefault(0).coerceAtLeast(0)
    val result = runCatching {
        val pages = importViewModel.recognizer.recognize(documentUri)
        if (pages.isEmpty()) PageResult(emptyList(), null, null, "scan_empty")
        else importViewModel.api.scanAnnexLines(pages, minors)
    }.getOrElse { PageResult(emptyList(), null, null, "scan_failed") }

    // A scan that succeeds with no rows is reported as "scan_empty", keeping the remaining and
    // limit values.
    if (result.error != null || result.rows.isEmpty()) {
        st.update {
            it.copy(phase = AnnexPhase.ERROR, remaining = result.remaining,
                limit = result.limit, error = result.error ?: "scan_empty", group = group)
        }
    } else {
        st.update {
            ImportViewModel.prepareReview(it.copy(phase = AnnexPhase.REVIEW, remaining = result.remaining,
                limit = result.limit, rows = result.rows, group = group))
        }
    }
}
