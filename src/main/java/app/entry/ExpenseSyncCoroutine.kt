/*
 * Saves an entry from the editing screen as a scheduled entry, an update, a split group or a
 * single transaction. Two checks run first, and either can stop the save by setting flags on the
 * view model's UI state. After that, run marks the state as persisting and does every write inside
 * runCatching. On success it clears those flags and calls the callback; on failure it only clears
 * persisting and rethrows cancellation.
 */
package app.entry

import app.finance.ContinuationState
import app.finance.Currency2
import app.finance.EntrySource
import app.finance.TransactionType
import app.model.NewSplitTransaction
import app.model.NewTransaction
import app.model.SplitLeg
import app.model.UpdateTransaction
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class ExpenseSyncCoroutine(
    private val isLocal: Boolean,
    private val startTime: Long?,
    private val settings: EntryUiState,
    private val repo: EntryViewModel,
    private val limit: Long?,
    private val forced: Boolean,
    private val request: Currency2,
    private val items: List<Pair<Long, Long?>>,
    private val callback: () -> Unit
) {
    suspend fun run(scope: CoroutineScope) {
        val type = settings.type
        val repository = repo.repository
        val uiState = repo.uiState

        // Applies only to new, non-local expenses with a start time, and limit must be non-null
        // here. For example, a limit of 5000 against 4000 available sets showLimitExceeded and
        // returns without saving.
        if (!isLocal && startTime != null &&
            type == TransactionType.EXPENSE && !settings.isEditing() &&
            limit!! > repository.availableAmount(startTime, repo.period)) {
            uiState.update { it.copy(showLimitExceeded = true) }
            return
        }

        // Unless forced, a new expense whose continuation is not NONE is checked against the
        // summarized commitments. If it is not affordable, the date picker opens at the suggested
        // date and nothing is saved.
        if (!forced && type == TransactionType.EXPENSE &&
            settings.continuation != ContinuationState.NONE && !settings.isEditing()) {
            val items = repository.getCommitments()
            val summary = repo.commitmentSummarizer.summarize(0L, request.code, items)
            val advice = repo.budgetMath.evaluate(summary, limit!!)
            if (!advice.isAffordable) {
                uiState.update {
                    it.copy(
                        showDatePicker = true,
                        datePickerTimestamp = advice.suggestedDate
                    )
                }
                return
            }
        }

        // Set before any write; both the success and failure branches below clear it again.
        uiState.update { 
            it.copy(isPersisting = true)
        }

        // Exceptions from the writes, cancellation included, land in result instead of
        // propagating, so the state cleanup below still runs.
        val result = runCatching {
            val source = if (settings.fromNano && !settings.nanoInput.isBlank()) EntrySource.NANO else EntrySource.MANUAL
            val currencyType = settings.categoryId
            val updatedAt = settings.editingId

            // The scheduled path applies only to new entries; an entry with an editingId takes the
            // update path even when isScheduled is set.
            if (settings.isScheduled && updatedAt == null) {
                repo.saveScheduled(settings, limit!!, request.code)
                return@runCatching
            }

            // An editingId means an existing transaction is updated, and categoryId must then be
            // non-null.
            updatedAt?.let { id ->
                repository.updateTransaction(UpdateTransaction(id, limit!!, request.code, currencyType!!, settings.note, settings.date, settings.recurrence, startTime, settings.referenceId, settings.attachmentUri))
                return@runCatching
            }

            if (settings.isSplit) {
                // Each pair becomes one leg whose second value must be non-null; a blank note
                // gives every leg a null note.
                val splits = items.map { pair ->
                    SplitLeg(pair.first, pair.second!!, if (settings.note.isBlank()) null else settings.note)
                }
                val split = NewSplitTransaction(request.code, settings.date, source, settings.recurrence, startTime, splits)
                val dup = settings.splitGroupId
                // With an existing group id, that group is replaced and only it is refreshed.
                // Otherwise the distinct non-null group ids of the inserted rows are refreshed.
                if (dup != null) {
                    repository.updateSplitTransaction(dup, split)
                    repo.splitGroupRefresher.refresh(listOf(dup))
                } else {
                    val created = repository.insertSplitTransaction(split)
                    repo.splitGroupRefresher.refresh(created.mapNotNull { it.splitGroupId }.distinct())
                }
            } else {
                val tx = NewTransaction(
                    limit!!,
                    request.code,
                    currencyType!!,
                    settings.note,
                    settings.date,
                    source,
                    settings.recurrence,
                    startTime,
                    settings.referenceId,
                    null,
                    settings.attachmentUri
                )
                val created = repository.insertTransaction(tx)
                // Runs only after the insert succeeds, since it needs the new row's id.
                repo.onTransactionCreated(settings, limit!!, request.code, created.id, startTime)
                // Only income with no continuation triggers the notifier.
                if (settings.type == TransactionType.INCOME && settings.continuation == ContinuationState.NONE) {
                    // A failed notification does not fail the save
                    runCatching { repo.incomeNotifier.notify(created, request.fractionDigits) }
                }
            }
        }

        if (result.isSuccess) {
            uiState.update {
                it.copy(
                    showLimitExceeded = false,
                    showDatePicker = false,
                    isPersisting = false,
                    hasUnsavedChanges = false
                )
            }
            callback()
        }
        // Other errors are swallowed after persisting is cleared, but cancellation is rethrown so
        // the coroutine still stops.
        if (result.exceptionOrNull() != null) {
            uiState.update { it.copy(isPersisting = false) }
            val error = result.exceptionOrNull()
            if (error is CancellationException) throw error
        }
    }
}
