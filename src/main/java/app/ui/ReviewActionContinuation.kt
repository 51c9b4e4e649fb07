/*
 * Sends one approve-or-refuse decision through remoteApi.invokeAction, then writes a message key
 * into the view model's state flow.
 */
package app.ui

import app.evdalia.ApprovalJsonAction
import app.finance.InboxItem
import kotlinx.coroutines.flow.update

/** Sends the review of a change (kind 0) or a join request (other kinds), then posts the outcome key. */
class ReviewActionContinuation(
    val viewModel: ContributionViewModel,
    val target: InboxItem,
    val approve: Boolean,
    val kind: Int,
) {
    suspend operator fun invoke() {
        when (kind) {
            0 -> {
                // Without a changeId the call returns early: no request is sent and the message
                // stays as it was.
                val changeId = target.changeId ?: return
                viewModel.evdalia.remoteApi.invokeAction(
                    action = "review_change",
                    json = ApprovalJsonAction(1, groupId = target.groupId, prefix = changeId, approve = approve),
                )
                // The message is written only after invokeAction returns. If that call throws, no
                // message is set.
                viewModel.state.update { it.copy(message = if (approve) "change_approved" else "change_refused") }
            }
            else -> {
                // Join reviews key on requestId, with the same early return when it is null.
                val requestId = target.requestId ?: return
                viewModel.evdalia.remoteApi.invokeAction(
                    action = "review_join",
                    json = ApprovalJsonAction(0, groupId = target.groupId, prefix = requestId, approve = approve),
                )
                viewModel.state.update { it.copy(message = if (approve) "join_approved" else "join_refused") }
            }
        }
    }
}
