/*
 * A callable whose kind picks between two ways of applying a financing plan id. Kind 0 records the
 * plan against an amount in the view model's UI state, and any other kind writes it onto a credits
 * row.
 */
package app.entry

import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.update

private class FinancingUpdateAction(
    private val kind: Int,
    private val argument: Any,
    private val amount: Long,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val viewModel = argument as EntryViewModel
                val planId = value as String
                viewModel.uiState.update { current ->
                    current.copy(
                        isFinancingPickerVisible = false,
                        splitAmounts = current.splitAmounts + (amount to planId),
                    )
                }
            }
            else -> {
                val planId = argument as String
                val connection = value as SQLiteConnection
                val statement = connection.prepare(
                    "UPDATE credits SET financing = ? WHERE id = ?",
                )
                try {
                    statement.bindText(1, planId)
                    // Here amount is bound as the row id in the WHERE clause, and bind indices
                    // start at 1.
                    statement.bindLong(2, amount)
                    statement.step()
                } finally {
                    // Closing in finally releases the statement even when step throws.
                    statement.close()
                }
            }
        }
    }
}
