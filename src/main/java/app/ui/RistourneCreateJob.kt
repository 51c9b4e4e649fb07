/*
 * Runs one ristourne creation on the owning view model. After the pro and signed-in account
 * checks, it marks the UI busy and creates the remote ristourne from the draft. It then records
 * the new id as selected, imports the queued members and posts a completion state. A failed member
 * import does not fail the run; it only changes the message to the partial-roster one. Any other
 * throwable, including a failed account check, is logged and passed to the owner's error handler.
 */
package app.ui

import app.auth.AccountManager
import app.finance.GroupMode
import app.model.OpenEvdaliaInput
import kotlinx.coroutines.flow.update

/**
 * Opens a ristourne from the wizard draft, imports the members queued in the wizard and reports the outcome.
 */
internal class RistourneCreateJob(
    private val owner: ContributionViewModel,
    private val params: EvdaliaDraft,
    private val title: String,
    private val members: List<AddedMember>
) {
    suspend fun run() {
        val isMulti = params.mode == GroupMode.MULTI
        // Returns before the try block, so a blocked run neither logs nor touches the busy state.
        if (owner.blockIfProRequired(isMulti)) return
        try {
            // Thrown inside the try, so the outer catch logs it and routes it to onError before
            // busy is ever set.
            if (!AccountManager.isPermanentUserSignedIn()) {
                throw IllegalStateException("linked_account_required")
            }
            owner.mutableUiState.update {
                it.copy(busy = true, error = null)
            }
            val creatorMw = owner.license.currentReferralCode()
            // Converts the turn count at the selected frequency into the month count accepted by domain logic.
            val cycleMonths = owner.intervalToCycleMonths(params.periodCount, params.frequency)
            // Passe les parts détenues par le créateur (`myParts`).
            val evdalia = owner.evdalia.createRemoteEvdalia(
                OpenEvdaliaInput(
                    name = params.name,
                    frequency = params.frequency,
                    cycleMonths = cycleMonths,
                    contributionMinor = params.contributionMinor,
                    currencyCode = owner.uiState.value.currencyCode,
                    startEpochMs = params.startEpochMs,
                    managerMwCode = creatorMw,
                    managerDisplayName = title,
                    periods = params.periodCount,
                    managementFeeMinor = params.managementFeeMinor,
                    goalLabel = params.goalLabel,
                    mode = params.mode,
                    tiersMinor = params.tiersMinor,
                    feePolicy = params.feePolicy,
                    myParts = params.myParts,
                    amountRange = params.amountRange
                )
            )
            val id = evdalia.id
            // Only drafts not marked inDream clear the store flag for the new id; otherwise the
            // flag is left as it is.
            if (!params.inDream) owner.evdaliaStore.setFlag(id, false)
            owner.selectedEvdaliaId.set(id)
            // Members added in the wizard are imported once the ristourne exists.
            val importedCount = if (members.isEmpty()) 0 else try {
                owner.evdalia.importMembers(id, members)
            } catch (t: Throwable) {
                -1 // Sentinel: openings succeeded but import failed
            }
            owner.remoteLogger.log("ristourne_created", "mode" to params.mode.name, "amount_range" to params.amountRange, "members" to members.size, "turns" to params.periodCount)
            // For example, an import that throws gives -1 and the message roster_partial, while an
            // empty member list gives 0 and opened.
            val message = if (importedCount < 0) "roster_partial" else "opened"
            owner.mutableUiState.update {
                it.copy(
                    busy = false,
                    done = WizardDone(id, true),
                    message = message
                )
            }
        } catch (t: Throwable) {
            // A throwable with a null message is logged with the literal text error.
            owner.remoteLogger.log("ristourne_create_failed", "error" to (t.message ?: "error"))
            owner.onError(t)
        }
    }
}
