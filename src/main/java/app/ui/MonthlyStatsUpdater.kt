/*
 * Records one manual contribution entry for a group member through viewModel.evdalia.push and,
 * when withElapsed is set, then places a receipt in the shared UI state. run() reports its outcome
 * only by updating viewModel.mutableUiState, with either pendingReceipt or an error message.
 */
package app.ui

import app.finance.ContributionSource
import app.finance.EvdaliaGroup
import app.finance.EvdaliaMember
import app.model.ContributionEntry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

class MonthlyStatsUpdater(
    private val viewModel: ContributionViewModel,
    private val draftInput: EvdaliaGroup,
    private val title: String,
    private val limit: Int,
    private val withElapsed: Boolean,
    private val accountInput: EvdaliaMember,
) {
    /**
     * Records a manual contribution for the group and, when [withElapsed] is set,
     * publishes a receipt for it. Any failure is reported through the UI state.
     */
    suspend fun run() {
        try {
            // With withElapsed false the entry is pushed with amountMinor 0 and no receipt
            // follows. In both cases title becomes the entry's memberId and limit becomes its
            // periodIndex.
            val expected = if (withElapsed) {
                ContributionViewModel.computeAmount(
                    draftInput,
                    accountInput,
                )
            } else {
                0L
            }
            viewModel.evdalia.push(
                groupId = draftInput.id,
                entries = listOf(
                    ContributionEntry(
                        memberId = title,
                        periodIndex = limit,
                        amountMinor = expected,
                        source = ContributionSource.MANUAL,
                    ),
                ),
            )
            // This step runs only after push returns, so a failed push skips the receipt and goes
            // to the catch.
            if (withElapsed) {
                viewModel.mutableUiState.update {
                    // The receipt amount comes from a second computeAmount call. periodKey uses
                    // Locale.US so the year-month digits do not follow the device locale.
                    it.copy(
                        pendingReceipt = EvdaliaReceipt(
                            groupName = draftInput.name,
                            inviteCode = draftInput.inviteCode,
                            memberName = accountInput.displayName,
                            amountMinor = ContributionViewModel.computeAmount(draftInput, accountInput),
                            currencyCode = draftInput.currencyCode,
                            periodKey = SimpleDateFormat("yyyy-MM", Locale.US).format(Date()),
                            issuedAtMillis = System.currentTimeMillis(),
                            confirmedByLabel = "Gestionnaire",
                        ),
                    )
                }
            }
        } catch (t: Throwable) {
            // Cancellation is rethrown so the coroutine stops instead of showing an error.
            if (t is CancellationException) throw t
            // t.message can be null, in which case the error reads "error", as ContributionViewModel reports it.
            viewModel.mutableUiState.update { it.copy(error = t.message ?: "error") }
        }
    }
}
