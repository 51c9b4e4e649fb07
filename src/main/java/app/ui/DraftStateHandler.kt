/*
 * Routes one result callback to the view model according to `variant`: a photo permission result,
 * inserting or replacing a line item, setting a code or a label, a contribution or period
 * override, and a jump to the recap step. `pendingAction` is shared state between the caller and
 * these branches. Most branches reset it to null after acting. Variant 2 sets it to true when no
 * label arrives, and the last branch sets it to false. Each branch casts the argument to its own
 * type, and a mismatch throws.
 */
package app.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.update

internal class DraftStateHandler(private val viewModel: FinanceViewModel, private val pendingAction: MutableState<Any?>, private val variant: Int) : (Any?) -> Unit {
    override fun invoke(granted: Any?) {
        when (variant) {
            0 -> {
                // The pending value holds the URI text saved before the request. A photo is
                // forwarded only if permission was granted and a URI is present, and the pending
                // value is cleared in both cases.
                val uriText = pendingAction.value as String?
                if ((granted as Boolean) && uriText != null) {
                    viewModel.onPhotoSelected(Uri.parse(uriText))
                }
                pendingAction.value = null
            }
            1 -> {
                val item = granted as LineItem
                val id = item.id
                // Falls back to 0 minor units when no currency is set.
                val minorUnits = viewModel.uiState.flow.value.currency?.minorUnits ?: 0
                viewModel.state.update { current ->
                    // A selected item clears the selection of all other items.
                    val updated = current.lines.map { line ->
                        if (item.selected && line.id != id) line.copy(selected = false) else line
                    }
                    // Replaces the line that has the same id, or appends the item. For lines
                    // [a(selected), b] and a new selected c, the result is [a, b, c] with only c
                    // selected.
                    val lines = if (updated.any { it.id == id }) {
                        updated.map { if (it.id == id) item else it }
                    } else {
                        updated + item
                    }
                    // Totals are recomputed from the new lines within the same atomic update.
                    FinanceViewModel.recompute(current.copy(lines = lines), minorUnits)
                }
                pendingAction.value = null
            }

            2 -> {
                val label = (granted as String?)
                if (label != null) {
                    viewModel.setCode(label)
                } else {
                    // A null label leaves the code unchanged and marks the pending action as true
                    // instead.
                    pendingAction.value = true
                }
            }

            3 -> {
                val code = (granted as String)
                viewModel.setLabel(code)
                pendingAction.value = null
            }

            4 -> {
                val contribution = (granted as Long)
                // A contribution of zero or less clears the override. The period count is pinned
                // to the current `periods()` value.
                viewModel.state.update { current ->
                    current.copy(
                        contributionOverride = if (contribution > 0L) contribution else null,
                        periodsOverride = current.periods(),
                    )
                }
                pendingAction.value = null
            }

            5 -> {
                val periods = (granted as Int)
                // Clamps the period count to 1..520, so 0 becomes 1 and 600 becomes 520. The
                // contribution is pinned to its current value.
                viewModel.state.update { current ->
                    current.copy(
                        contributionOverride = current.contributionMinor(),
                        periodsOverride = periods.coerceIn(1, 520),
                    )
                }
                pendingAction.value = null
            }

            else -> {
                val contribution = (granted as Long)
                // Uses the same contribution rule as variant 4, but also moves to the recap step.
                viewModel.state.update { current ->
                    current.copy(
                        step = WizardStep.RECAP,
                        contributionOverride = if (contribution > 0L) contribution else null,
                    )
                }
                pendingAction.value = false
            }
        }
    }
}
