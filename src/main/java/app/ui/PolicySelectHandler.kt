package app.ui

import androidx.compose.runtime.MutableState
import app.finance.FeePolicy

/**
 * Fee-policy selection callback: applies the chosen policy through the view model, then
 * resets [dialogState] (to false for kinds 0 and 1, to null otherwise).
 */
class PolicySelectHandler(private val viewModel: FinanceViewModel, private val dialogState: MutableState<Boolean?>, private val kind: Int) : Function2<Long, FeePolicy, Unit> {
    override fun invoke(cal: Long, policy: FeePolicy) {
        // Every branch applies the policy before touching the dialog state. Kinds 0 and 1 behave
        // the same; any other value, including negatives, leaves null instead of false.
        when (kind) {
            0 -> {
                viewModel.updateFeePolicy(cal, policy)
                dialogState.value = false
            }
            1 -> {
                viewModel.updateFeePolicy(cal, policy)
                dialogState.value = false
            }
            else -> {
                viewModel.updateFeePolicy(cal, policy)
                dialogState.value = null
            }
        }
    }
}
