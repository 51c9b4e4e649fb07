package app.budget

import app.model.UpdateBudgetLine
import app.budget3.MonthlyBudgetAdjustSuggestion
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
