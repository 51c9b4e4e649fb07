/*
 * Renders the budget forecast screen. ForecastRoute collects a Hilt view model's state and passes
 * it, with the view model's handlers, into the stateless ForecastScreen. ForecastScreen shows a
 * title and a primary action button, then either a spinner or BudgetScreenContent, with the
 * monthly adjustment and line editor sheets layered in when the state holds them. Only the horizon
 * and whether the add form is open are kept locally; everything else is read from ForecastUiState.
 * BudgetScreenContent chooses between an empty state with an add form and a dashboard built by
 * mapBudgetDashboard.
 */
package com.talrara.gestionfinancesperso.presentation.forecast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.presentation.forecast.components.BudgetAddLineSection
import com.talrara.gestionfinancesperso.presentation.forecast.components.BudgetDashboardView
import com.talrara.gestionfinancesperso.presentation.forecast.components.BudgetEmptyState
import com.talrara.gestionfinancesperso.presentation.forecast.components.BudgetLineEditorSheet
import com.talrara.gestionfinancesperso.presentation.forecast.components.MonthlyAdjustSheet
import java.util.Calendar

/** Switch for the former budget UI; currently off. */
private const val USE_LEGACY_BUDGET_UI = false

/**
 * Connects the view model to ForecastScreen. Each handler is a method reference, except line taps,
 * which are routed to navigation by the line's kind. Navigation callbacks default to no-ops, so
 * the route can be composed without them.
 */
@Composable
fun ForecastRoute(
    onMonthlyLine: (Long, Int, Int) -> Unit = { _, _, _ -> },
    onDebtLine: () -> Unit = {},
    onPrimaryAction: () -> Unit = {},
    viewModel: ForecastViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state updates stop while the screen is stopped, and the
    // latest value is read when it resumes.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, so this runs once each time the route enters composition and not on
    // recomposition. Leaving and re-entering the composition fires it again.
    LaunchedEffect(Unit) { viewModel.onScreenOpened() }

    ForecastScreen(
        state = state,
        onDraftTitle = viewModel::onDraftTitle,
        onDraftAmount = viewModel::onDraftAmount,
        onDraftGroup = viewModel::onDraftGroup,
        onDraftKind = viewModel::onDraftKind,
        onSaveBudget = viewModel::saveBudgetLine,
        onSuggestBudget = viewModel::suggestBudgetEnvelopes,
        onOpenLineEditor = viewModel::openLineEditor,
        onLineAction = { id ->
            val kind = state.budgetSummary?.lines?.find { it.line.id == id }?.line?.kind
            if (kind == BudgetLineKind.DEBT) {
                // The kind comes from the summary at the moment of the tap. An id missing from the
                // summary gives a null kind, which falls through to the monthly branch below.
                onDebtLine()
            } else {
                // Calendar.MONTH is zero-based, so adding 1 yields 1..12: in March get returns 2
                // and the callback receives 3. Year and month follow the device's default time
                // zone.
                val cal = Calendar.getInstance()
                onMonthlyLine(id, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1)
            }
        },
        onCloseLineEditor = viewModel::closeLineEditor,
        onEditorTitle = viewModel::onEditorTitle,
        onEditorAmount = viewModel::onEditorAmount,
        onEditorKind = viewModel::onEditorKind,
        onEditorGroup = viewModel::onEditorGroup,
        onSaveEnvelope = viewModel::saveEnvelope,
        onDeleteEnvelope = viewModel::deleteEnvelope,
        onPostDraftTitle = viewModel::onPostDraftTitle,
        onPostDraftAmount = viewModel::onPostDraftAmount,
        onPostDraftCategory = viewModel::onPostDraftCategory,
        onStartEditPost = viewModel::startEditPost,
        onCancelEditPost = viewModel::cancelEditPost,
        onSavePost = viewModel::savePost,
        onDeletePost = viewModel::deletePost,
        onAssignOrphanToSuggested = viewModel::assignOrphanToSuggested,
        onAssignOrphan = viewModel::assignOrphan,
        onAssignAllSuggestedOrphans = viewModel::assignAllSuggestedOrphans,
        onEditLine = viewModel::openLineEditor,
        onApplyMonthlyAdjust = viewModel::applyMonthlyAdjust,
        onDismissMonthlyAdjustLater = viewModel::dismissMonthlyAdjustLater,
        onSkipMonthlyAdjust = viewModel::skipMonthlyAdjust,
        onAdjustEdit = viewModel::onAdjustEdit,
        onAdjustToggle = viewModel::onAdjustToggle,
        onPrimaryAction = onPrimaryAction,
    )
}

/**
 * Stateless: it draws only from state and reports user actions through callbacks. If no line
 * action is given, line taps open the line editor, because onLineAction defaults to
 * onOpenLineEditor.
 */
@Composable
fun ForecastScreen(
    state: ForecastUiState,
    onDraftTitle: (String) -> Unit,
    onDraftAmount: (String) -> Unit,
    onDraftGroup: (Long?) -> Unit,
    onDraftKind: (BudgetLineKind) -> Unit,
    onSaveBudget: () -> Unit,
    onSuggestBudget: () -> Unit,
    onOpenLineEditor: (Long) -> Unit = {},
    onLineAction: (Long) -> Unit = onOpenLineEditor,
    onCloseLineEditor: () -> Unit = {},
    onEditorTitle: (String) -> Unit = {},
    onEditorAmount: (String) -> Unit = {},
    onEditorKind: (BudgetLineKind) -> Unit = {},
    onEditorGroup: (Long?) -> Unit = {},
    onSaveEnvelope: () -> Unit = {},
    onDeleteEnvelope: () -> Unit = {},
    onPostDraftTitle: (String) -> Unit = {},
    onPostDraftAmount: (String) -> Unit = {},
    onPostDraftCategory: (Long?) -> Unit = {},
    onStartEditPost: (BudgetPostUi) -> Unit = {},
    onCancelEditPost: () -> Unit = {},
    onSavePost: () -> Unit = {},
    onDeletePost: (Long) -> Unit = {},
    onAssignOrphanToSuggested: (OrphanExpenseUi) -> Unit = {},
    onAssignOrphan: (Long, Long) -> Unit = { _, _ -> },
    onAssignAllSuggestedOrphans: () -> Unit = {},
    onEditLine: (Long) -> Unit = {},
    onApplyMonthlyAdjust: () -> Unit = {},
    onDismissMonthlyAdjustLater: () -> Unit = {},
    onSkipMonthlyAdjust: () -> Unit = {},
    onAdjustEdit: (Long, String) -> Unit = { _, _ -> },
    onAdjustToggle: (Long) -> Unit = {},
    onPrimaryAction: () -> Unit = {},
) {
    // Saveable, so the chosen horizon and the open add form survive configuration changes and
    // saved-state restoration. Both start as MONTH and closed.
    var horizon by rememberSaveable { mutableStateOf(BudgetHorizon.MONTH) }
    var addLineOpen by rememberSaveable { mutableStateOf(false) }
    val scroll = rememberScrollState()

    // The adjustment sheet appears only when both a suggestion and a currency are present. Without
    // a currency it stays hidden even if a suggestion exists.
    state.monthlyAdjust?.let { adjust ->
        state.currency?.let { currency ->
            MonthlyAdjustSheet(
                suggestion = adjust,
                currency = currency,
                edits = state.adjustEdits,
                excluded = state.adjustExcluded,
                isBusy = state.monthlyAdjustBusy,
                onEdit = onAdjustEdit,
                onToggle = onAdjustToggle,
                onApply = onApplyMonthlyAdjust,
                onLater = onDismissMonthlyAdjustLater,
                onSkip = onSkipMonthlyAdjust,
            )
        }
    }

    // A Box lets the line editor sheet at the bottom be composed on top of the scrolling column.
    Box(modifier = Modifier.fillMaxSize()) {
        // The whole column scrolls as one unit, so the dashboard below the header shares a single
        // scroll state that is remembered across recompositions.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scroll)
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.forecast_title),
                style = MaterialTheme.typography.headlineSmall,
            )

            // The button calls onPrimaryAction directly; the view model is not involved.
            FilledTonalButton(
                onClick = onPrimaryAction,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.forecast_go_live))
            }

            // While loading, only the body is swapped for a spinner; the title and primary button
            // stay usable.
            if (state.loading) {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else {
                BudgetScreenContent(
                    state = state,
                    horizon = horizon,
                    addLineOpen = addLineOpen,
                    onHorizonChange = { horizon = it },
                    onOpenAddLine = { addLineOpen = true },
                    onToggleAddLine = { addLineOpen = !addLineOpen },
                    onDraftTitle = onDraftTitle,
                    onDraftAmount = onDraftAmount,
                    onDraftGroup = onDraftGroup,
                    onDraftKind = onDraftKind,
                    onSaveBudget = onSaveBudget,
                    onSuggestBudget = onSuggestBudget,
                    onLineAction = onLineAction,
                    onOpenLineEditor = onOpenLineEditor,
                    onEditLine = onEditLine,
                )
            }

            // Adds space after the last item, on top of the 20dp padding.
            Spacer(Modifier.height(24.dp))
        }

        // Copied into locals so the null checks smart-cast them to non-null for the sheet call.
        // The editor shows only when an editor state and a currency both exist.
        val editor = state.editor
        val editorCurrency = state.currency
        if (editor != null && editorCurrency != null) {
            // Orphan handlers are renamed here: onAssignOrphan receives the suggested-assignment
            // handler, while onAnnexeOrphan receives the handler that takes an explicit pair of
            // ids.
            BudgetLineEditorSheet(
                state = editor,
                currency = editorCurrency,
                categories = state.categories,
                groups = state.groups,
                onDismiss = onCloseLineEditor,
                onEnvelopeTitle = onEditorTitle,
                onEnvelopeAmount = onEditorAmount,
                onEnvelopeKind = onEditorKind,
                onEnvelopeGroup = onEditorGroup,
                onSaveEnvelope = onSaveEnvelope,
                onDeleteEnvelope = onDeleteEnvelope,
                onPostDraftTitle = onPostDraftTitle,
                onPostDraftAmount = onPostDraftAmount,
                onPostDraftCategory = onPostDraftCategory,
                onStartEditPost = onStartEditPost,
                onCancelEditPost = onCancelEditPost,
                onSavePost = onSavePost,
                onDeletePost = onDeletePost,
                onAssignOrphan = onAssignOrphanToSuggested,
                onAnnexeOrphan = onAssignOrphan,
                onAssignAllSuggestedOrphans = onAssignAllSuggestedOrphans,
            )
        }
    }
}

/**
 * Picks between the empty state and the dashboard. The local horizon and add-form flag are passed
 * in, together with the lambdas that change them.
 */
@Composable
private fun BudgetScreenContent(
    state: ForecastUiState,
    horizon: BudgetHorizon,
    addLineOpen: Boolean,
    onHorizonChange: (BudgetHorizon) -> Unit,
    onOpenAddLine: () -> Unit,
    onToggleAddLine: () -> Unit,
    onDraftTitle: (String) -> Unit,
    onDraftAmount: (String) -> Unit,
    onDraftGroup: (Long?) -> Unit,
    onDraftKind: (BudgetLineKind) -> Unit,
    onSaveBudget: () -> Unit,
    onSuggestBudget: () -> Unit,
    onLineAction: (Long) -> Unit,
    onOpenLineEditor: (Long) -> Unit,
    onEditLine: (Long) -> Unit,
) {
    // Without a currency nothing at all is drawn here, not even the empty state.
    val currency = state.currency ?: return
    val summary = state.budgetSummary
    val lines = summary?.lines

    // "Empty" covers both a missing summary and a summary with a null or empty line list. In that
    // case the add form is shown below the empty state only after onOpenAddLine has set the flag,
    // and it always offers the suggest button.
    if (summary == null || lines.isNullOrEmpty()) {
        BudgetEmptyState(onOpenAddLine = onOpenAddLine)
        if (addLineOpen) {
            BudgetAddLineSection(
                draftTitle = state.draftTitle,
                draftAmount = state.draftAmount,
                draftKind = state.draftKind,
                draftGroup = state.draftGroupId,
                groups = state.groups,
                showSuggestButton = true,
                onDraftTitle = onDraftTitle,
                onDraftAmount = onDraftAmount,
                onDraftKind = onDraftKind,
                onDraftGroup = onDraftGroup,
                onSaveBudget = onSaveBudget,
                onSuggestBudget = onSuggestBudget,
            )
        }
        // Returning early keeps the dashboard from being built when there are no lines.
        return
    }

    // Recomputed on every recomposition from the summary, the remaining-to-live amount in minor
    // units and the current horizon. Switching the horizon therefore remaps the dashboard at once.
    val model = mapBudgetDashboard(summary, state.remainingToLiveMinor, horizon)

    // Opening a line goes through the kind-based routing. A delete request does not delete
    // directly; it opens the line editor for that id. The dashboard's add form shares the same
    // draft fields and flag as the empty-state form.
    BudgetDashboardView(
        dashboard = model,
        currency = currency,
        horizon = horizon,
        forecast = state.series,
        investorUnlocked = state.premiumActive,
        showOpportunities = state.cushionReady,
        matched = state.matched,
        addFormOpen = addLineOpen,
        draftTitle = state.draftTitle,
        draftAmount = state.draftAmount,
        draftKind = state.draftKind,
        draftGroupId = state.draftGroupId,
        groups = state.groups,
        onHorizonChange = onHorizonChange,
        onToggleAddForm = onToggleAddLine,
        onDraftTitle = onDraftTitle,
        onDraftAmount = onDraftAmount,
        onDraftKind = onDraftKind,
        onDraftGroup = onDraftGroup,
        onSaveBudget = onSaveBudget,
        onSuggestBudget = onSuggestBudget,
        onOpenLine = onLineAction,
        onEditLine = onEditLine,
        onDeleteLine = onOpenLineEditor,
        orphanCount = state.orphanCount,
    )
}
