/*
 * With variant 0 it builds an `EvdaliaDraft` from the current `RistourneUiState` and hands it over
 * with an empty line list. Any other variant forwards the view model's own summary and line items.
 * The state cast throws if the flow holds another state type.
 */
package app.ui

import app.finance.FeePolicy
import model.GroupMode
import util.gcdOf

/** Builds a [EvdaliaDraft] and hands it to [onReady] together with its line items. */
internal class DraftSubmitAction2(private val onReady: (EvdaliaDraft, List<RistourneLineSummary>?) -> Unit, private val viewModel: FinanceViewModel, private val variant: Int) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> {
                val uiState = (viewModel.uiState.flow.value as RistourneUiState)
                val tiers = uiState.tiersMinor
                // Multi mode requires the group path, `sameAmount` being exactly false, and at
                // least two tiers.
                val multi = uiState.path == JoinStatus.GROUP && uiState.sameAmount == false && tiers.size > 1
                val name = uiState.name
                // In multi mode, one installment comes from `gcdOf` over the tiers rather than
                // from the user's contribution.
                val amount = if (multi) gcdOf(tiers) else uiState.contributionMinor()
                val trimmedName = name.trim()
                // A blank name falls back to "Ristourne". The goal also comes from the name, but
                // it becomes null when blank.
                val fixed = if (trimmedName.isBlank()) "Ristourne" else trimmedName
                val startEpochMs = uiState.startEpochMs
                val frequency = uiState.cycle
                val periods = uiState.periods()
                val feeMinor = uiState.feeMinor()
                val goalText = name.trim()
                val goal = if (goalText.isBlank()) null else goalText
                val mode = if (multi) GroupMode.MULTI else GroupMode.SIMPLE
                val tiersMinor = if (multi) tiers else emptyList()
                // Outside the group path, the fee policy is always PER_CONTRACT.
                val feePolicy = if (uiState.path == JoinStatus.GROUP) uiState.feePolicy else FeePolicy.PER_CONTRACT
                // Integer division of the total by the installment gives the parts, with a floor
                // of 1. A total of 15000 with an amount of 5000 gives 3, and an amount of 0 gives
                // 1.
                val myParts = if (multi) {
                    val total = uiState.contributionMinor()
                    val parts = if (amount > 0L) (total / amount).toInt() else 0
                    if (parts >= 1) parts else 1
                } else {
                    1
                }

                // Variant 0 passes an empty list, never null.
                onReady.invoke(
                    EvdaliaDraft(
                        name = fixed,
                        contributionMinor = amount,
                        startEpochMs = startEpochMs,
                        frequency = frequency,
                        periods = periods,
                        feeMinor = feeMinor,
                        goal = goal,
                        mode = mode,
                        tiersMinor = tiersMinor,
                        feePolicy = feePolicy,
                        myParts = myParts,
                        inDream = uiState.inDream,
                    ),
                    emptyList(),
                )
            }
            else -> onReady.invoke(viewModel.buildSummary(), viewModel.buildLineItems())
        }
    }
}
