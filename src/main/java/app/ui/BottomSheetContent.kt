/*
 * Renders the body of a bottom sheet, choosing one screen from the step held in a shared
 * MutableState of RistourneUiState. Each step composable gets the current state and the
 * FinanceViewModel. For steps 4, 10 and 13, the outer onSelect, onAction and onConfirm callbacks
 * are wrapped in lambdas that go through the view model's confirm or submit methods rather than
 * reaching the screens directly.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Of these inputs, expanded reaches only steps 4, 10 and 13, and title reaches only steps 10 and
 * 13. Subtitle is used only inside the view model calls for steps 10 and 13, and message is
 * reduced to a null check for step 11.
 */
private class BottomSheetContent(
    private val onDismiss: () -> Unit,
    private val pathHandler: FinanceViewModel,
    private val expanded: Boolean,
    private val onSelect: (Int, Boolean) -> Unit,
    private val title: String?,
    private val onAction: (String, String, String?) -> Unit,
    private val subtitle: String?,
    private val message: String?,
    private val onConfirm: (Boolean, String?, String?) -> Unit,
    private val stateHolder: MutableState<RistourneUiState>
) {

    // Sheet body: one screen per ristourne step
    @Composable
    fun invoke(scope: ColumnScope) {
        // The sheet takes 95% of the available height. The bottom content stays above the system
        // navigation bar, and the two padding calls add 20dp at each side, 24dp at the top and
        // 16dp at the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.95f)
                .navigationBarsPadding()
                .padding(horizontal = 20.dp)
                .padding(top = 24.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Reading the MutableState inside this composable subscribes it, so a new step
            // triggers recomposition and the when below shows the matching screen.
            val state = stateHolder.value
            when (state.step) {
                RistourneStep.CHOOSE_PATH -> {
                    // The function reference hands choosePath itself to the screen, and onDismiss
                    // lets this first screen close the sheet.
                    ChoosePathStep(onDismiss, pathHandler::choosePath)
                }
                RistourneStep.STEP_1 -> {
                    Step1UpcomingTurn(state, pathHandler)
                }
                RistourneStep.STEP_2 -> {
                    Step2TemporaryAddMember(state, pathHandler)
                }
                RistourneStep.STEP_3 -> {
                    Step3ManualRistourne(state, pathHandler)
                }
                RistourneStep.STEP_4 -> {
                    // The lambda defers confirmRecipient until the screen calls it, and only then
                    // passes onSelect to the view model.
                    Step4SelectRecipient(state, pathHandler, expanded, { pathHandler.confirmRecipient(onSelect) })
                }
                RistourneStep.STEP_5 -> {
                    Step5UpcomingSkip(state, pathHandler)
                }
                RistourneStep.STEP_6 -> {
                    Step6PermanentRemoveMember(state, pathHandler)
                }
                RistourneStep.STEP_7 -> {
                    Step7ScheduleInfo(state, pathHandler)
                }
                RistourneStep.STEP_8 -> {
                    Step8ConfirmScheduleExtend(state, pathHandler)
                }
                RistourneStep.STEP_9 -> {
                    Step9ConfirmScheduleShorten(state, pathHandler)
                }
                RistourneStep.STEP_10 -> {
                    // Two separate lambdas are passed here: one sends onAction and subtitle to
                    // submitAction, and the other sends onSelect to confirmShorten.
                    Step10ShortenSuccess(
                        state,
                        pathHandler,
                        expanded,
                        title,
                        { pathHandler.submitAction(onAction, subtitle) },
                        { pathHandler.confirmShorten(onSelect) }
                    )
                }
                RistourneStep.STEP_11 -> {
                    // Only whether a message exists is passed on, never its text.
                    Step11SuccessMessage(state, pathHandler, message != null)
                }
                RistourneStep.STEP_12 -> {
                    Step12PartialConfirmNextRound(state, pathHandler)
                }
                RistourneStep.STEP_13 -> {
                    // The deletion lambda reads stateHolder.value when it is called, not the state
                    // captured in this composition, so any change made after rendering is still
                    // used.
                    Step13ConfirmDeletion(
                        state,
                        pathHandler,
                        expanded,
                        title,
                        { pathHandler.confirmDeletion(onConfirm, subtitle, stateHolder.value) }
                    )
                }
            }
        }
    }
}
