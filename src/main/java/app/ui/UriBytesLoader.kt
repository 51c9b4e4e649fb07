/*
 * Declares a group payout. Optional receipt bytes are read from a Uri on the IO dispatcher and
 * sent with the payout fields to syncGroupPayout, and then payoutStatus is set to "declared" in
 * the view model's mutable state flow.
 */
package app.ui

import android.net.Uri
import app.finance.ImportSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

private class UriBytesLoader(
    private val repository: ReminderViewModel,
    private val uri: Uri?,
    private val mode: Int,
    private val timestamp: Long,
    private val options: ImportSource,
    private val tag: String,
    private val source: String
) {
    suspend fun load() {
        // With no group in the current state, the call ends before any read or sync.
        val group = repository.stateFlow.value.group ?: return

        val bytes = uri?.let {
            withContext(Dispatchers.IO) {
                repository.readUriBytes(it)
            }
        }

        repository.evdalia.syncGroupPayout(
            groupId = group.id,
            category = mode,
            paidDate = timestamp,
            paymentMethod = options,
            notes = tag,
            receiptTransactionId = source,
            receiptImageBytes = bytes
        )

        repository.mutableStateFlow.update { it.copy(payoutStatus = "declared") }
    }
}
