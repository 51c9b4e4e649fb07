/*
 * Calls markInboxDismissed for one inbox entry: kind 0 passes true every time, and other kinds
 * pass false only when entry.read is false.
 */
package app.ui

import app.finance.InboxItem

internal class ToggleEnabledAction(
    private val kind: Int,
    private val viewModel: DebtViewModel,
    private val entry: InboxItem,
) {
    suspend fun run() {
        val evdalia = viewModel.evdalia
        when (kind) {
            0 -> evdalia.markInboxDismissed(entry.id, true)
            else -> {
                if (!entry.read) evdalia.markInboxDismissed(entry.id, false)
            }
        }
    }
}
