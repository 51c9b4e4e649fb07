package app.ui.compose

import app.core.DispatcherRunner
import app.finance.BudgetLine
import app.finance.Currency2
import app.finance.DafAction
import app.finance.DafReview
import app.finance.EnvelopeKind
import app.model.NewBudgetLine
import app.model.UpdateBudgetLine
import com.google.android.gms.internal.mlkit_genai_prompt.lj
import com.talrara.gestionfinancesperso.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Sync helper for savings tracks. Writes twelve times the monthly amount as the planned amount
 * of a [app.finance.BudgetLine] in the chosen currency, under the envelope matching the track's
 * category ([DafAction.targetKind]):
 *  - the selected existing envelope, or else a root envelope with its kind and title → update its amount
 *    (preserving [BudgetLine.kind]);
 *  - else the kind-matching root envelope with the largest planned amount → update its amount;
 *  - else create one new envelope tagged [NewBudgetLine.kind].
 * Afterwards the applied period is stored and the screen state is marked applied.
 */
internal suspend fun envelopeSync(
    viewModel: DashboardViewModel,
    budgetId: Int,
    budgetState: DafAction,
    monthlyAmount: Long,
    currency: Currency2,
    scope: DafReview
) {
    val repo = viewModel.repository
    // Only active envelopes in the chosen currency are candidates, so lines in other currencies
    // are never touched.
    val allEnvelopes = repo.linesFlow(budgetId).first().filter { it.active && it.currencyCode == currency.isoCode }

    // The selected line is looked up among the lines for scope.year, not budgetId.
    val exactDasTarget = budgetState.lineId?.let { sel ->
        repo.linesFlow(scope.year).first().find { it.id == sel.toLong() }
    }

    // An id match in this budget wins. Otherwise a root envelope with the same kind and title is
    // used, so a selection found elsewhere maps onto its counterpart here.
    val selectedEnvelope = exactDasTarget?.let { sel ->
        allEnvelopes.find { it.id == sel.id } ?: allEnvelopes.find { it.parentId == null && it.kind == sel.kind && it.title == sel.title }
    } ?: budgetState.targetKind?.let { wk ->
        // No matching selection: fall back to the root envelope of the track's kind with the largest planned amount, if any.
        allEnvelopes.filter { it.parentId == null && it.kind == wk }.maxByOrNull { it.plannedMinor }
    }

    val monthly = monthlyAmount

    // Yearly planned amount is monthly * 12, e.g. 25000 minor units gives 300000. The Long product
    // wraps when monthly exceeds Long.MAX_VALUE / 12.
    if (selectedEnvelope != null) {
        repo.updateBudgetLine(
            UpdateBudgetLine(
                id = selectedEnvelope.id,
                title = selectedEnvelope.title,
                groupId = selectedEnvelope.groupId,
                categoryId = selectedEnvelope.categoryId,
                plannedMinor = monthly * 12,
                kind = selectedEnvelope.kind
            )
        )
    } else {
        // With no kind from the state or the selection, the function returns early. Nothing is
        // written, no applied period is stored and the message is not set.
        val wk = budgetState.targetKind ?: exactDasTarget?.kind ?: return
        repo.addBudgetLine(
            NewBudgetLine(
                year = budgetId,
                title = exactDasTarget?.title ?: viewModel.appContext.getString(when (wk) {
                    EnvelopeKind.INVEST -> R.string.daf_envelope_invest
                    EnvelopeKind.CUSHION -> R.string.daf_envelope_cushion
                    else -> R.string.daf_envelope_other
                }),
                plannedMinor = monthly * 12,
                currencyCode = currency.isoCode,
                kind = wk
            )
        )
    }

    // Store the applied period and track key, then mark the state as applied.
    val period = "%04d-%02d".format(scope.year, scope.month)
    val appliedVal = "${period}|${budgetState.key}"
    // This runs only after the envelope write returns, so if that write throws, no applied period
    // is stored.
    DispatcherRunner.runRequest(viewModel.store.prefs.dataStore, lj(appliedVal, null, 1))
    viewModel.screenState.update { it.copy(message = Message.APPLIED) }
}
