/*
 * Sends a confirm or reject decision for a declared payment to the remote group. On confirmation
 * it also records a receipt contribution for the declaring member, then sets a status message on
 * the view model.
 */
package app.ui

import app.finance.ContributionSource
import app.finance.PaymentDeclaration
import app.model.ContributionEntry
import kotlinx.coroutines.flow.update

class ConfirmPurchaseJob(
    private val viewModel: ReminderViewModel,
    private val request: PaymentDeclaration,
    private val confirmed: Boolean,
    private val reason: String,
) {
    suspend fun run() {
        // Without a loaded group nothing is sent and no message is set.
        val group = viewModel.state.value.group ?: return
        viewModel.repository.updateRemoteGroup(
            productId = group.id,
            paymentId = request.paymentId,
            confirm = confirmed,
            reason = reason,
        )
        if (confirmed) {
            // A declaration without a reference gets "DECL-" plus the payment id, so payment 42 is
            // recorded as DECL-42.
            val entries = listOf(
            ContributionEntry(
            memberId = request.memberId,
            periodIndex = request.periodIndex,
            amountMinor = request.amountMinor,
            source = ContributionSource.RECEIPT,
            reference = request.reference ?: "DECL-${request.paymentId}",
        ),
        )
            viewModel.repository.pushMembers(group.id, entries)
        }
        viewModel.mutableState.update {
        it.copy(message = if (confirmed) "confirmed" else "rejected")
    }
    }
}
