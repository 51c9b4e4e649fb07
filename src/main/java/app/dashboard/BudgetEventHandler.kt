/*
 * Routes a selected envelope either to the debt callback or to the select callback, which also
 * gets a year and month read from shared Compose state. The kind field fixes the type of both the
 * argument and the state: kind 0 takes an EnvelopeRow and reads a DashboardState, and any other
 * kind takes an envelope id and reads a ForecastUiState.
 */
package app.dashboard

import androidx.compose.runtime.MutableState
import app.budget.ForecastUiState
import app.finance.EnvelopeKind

/**
 * Handles the selection of an envelope: debt envelopes open the debt view,
 * any other envelope is opened for the state's year and month.
 */
class BudgetEventHandler(
    val onDebt: () -> Any?,
    val onSelect: (Long?, Int?, Int?) -> Any?,
    val state: MutableState<*>,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // If the value or the state has a different type from the one kind 0 expects, a
                // ClassCastException is thrown here or at the state reads below.
                val row = value as EnvelopeRow
                if (row.kind == EnvelopeKind.DEBT) {
                    onDebt()
                } else {
                    val envelopeId = row.envelopeId
                    val uiState = state
                    val year = (uiState.value as DashboardState).year
                    val month = (uiState.value as DashboardState).month
                    onSelect(envelopeId, year, month)
                }
                return Unit
            }
            else -> {
                val envelopeId = value as Long
                val uiState = state
                val detail = (uiState.value as ForecastUiState).detail
                // The kind stays null when there is no detail or no envelope with this id, so an
                // id of 42 that is missing from the detail goes to onSelect(42, year, month) and
                // not to onDebt.
                var envelopeKind: EnvelopeKind? = null
                if (detail != null) {
                    val match = detail.envelopes.firstOrNull { it.envelope.id == envelopeId }
                    if (match != null) {
                        envelopeKind = match.envelope.kind
                    }
                }
                if (envelopeKind == EnvelopeKind.DEBT) {
                    onDebt()
                } else {
                    val year = (uiState.value as ForecastUiState).year
                    val month = (uiState.value as ForecastUiState).month
                    onSelect(envelopeId, year, month)
                }
                return Unit
            }
        }
    }
}
