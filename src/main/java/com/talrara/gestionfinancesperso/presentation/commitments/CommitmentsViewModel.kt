/*
 * Manages recurring commitments and credits for display, editing, deletion and duplicate merging.
 * Commitments, credits and the default currency are read from the repository and merged with three
 * local flows: the open edit draft, the pending delete and the busy flag. Together they form a
 * single UI state. The edit methods only change the draft until saveEdit writes it back. Deletes
 * and merges run through runBusy, which raises the busy flag while the repository call runs.
 */
package com.talrara.gestionfinancesperso.presentation.commitments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.usecase.DetectDuplicateCommitmentsUseCase
import com.talrara.gestionfinancesperso.domain.usecase.MergeDuplicateCommitmentsUseCase
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.pow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Commitments manager: edit or deactivate recurring entries, delete credits, and resolve
 * likely duplicates.
 */
@HiltViewModel
class CommitmentsViewModel @Inject constructor(
    internal val repository: FinanceRepository,
    private val detectDuplicates: DetectDuplicateCommitmentsUseCase,
    private val merge: MergeDuplicateCommitmentsUseCase,
) : ViewModel() {

    /**
     * A null draft means no edit is open, so every onDraft call is a no-op until startEdit fills
     * it.
     */
    private val draft = MutableStateFlow<CommitmentDraft?>(null)
    private val pendingDelete = MutableStateFlow<PendingDelete?>(null)
    private val busy = MutableStateFlow(false)

    /**
     * The default currency is fetched once through a one-shot flow. combine emits only after all
     * three sources have produced a value.
     */
    private val data = combine(
        repository.observeCommitments(),
        repository.observeCredits(),
        flow { emit(repository.defaultCurrency()) },
    ) { c, cr, cur -> Triple(c, cr, cur) }

    /**
     * Commitments are sorted by kind ordinal, then by lowercase title. Until every source has
     * emitted, subscribers see the default CommitmentsUiState().
     */
    val uiState: StateFlow<CommitmentsUiState> = combine(data, draft, pendingDelete, busy) { d, dr, pd, b ->
        val list = d.first.sortedWith(
            compareBy<RecurringCommitment> { it.kind.ordinal }.thenBy { it.title.lowercase() },
        )
        // These are the credit ids referenced by any commitment. The set drops repeats, so two
        // commitments linked to one credit count once.
        val activeIds = d.first.mapNotNull { it.sourceCreditId }.toSet()
        CommitmentsUiState(
            loading = false,
            currency = d.third,
            commitments = list,
            credits = d.second,
            linkedCreditIds = activeIds,
            duplicates = detectDuplicates(d.first, d.second),
            draft = dr,
            pendingDelete = pd,
            busy = b,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CommitmentsUiState())

    // --- Edit ----------------------------------------------------------------------------

    fun startEdit(item: RecurringCommitment) {
        // If the currency has not loaded yet, zero fraction digits are assumed and the amount is
        // shown as a whole number of minor units.
        val fr = uiState.value.currency?.minorUnits ?: 0
        draft.value = CommitmentDraft(
            id = item.id,
            title = item.title,
            amountText = formatPlain(item.amountMinor, fr),
            frequency = item.frequency,
            dayText = item.dayOfMonth?.toString().orEmpty(),
            optional = item.optional,
        )
    }

    fun onDraftTitle(v: String) = draft.update { it?.copy(title = v) }
    fun onDraftAmount(v: String) = draft.update { it?.copy(amountText = v) }
    fun onDraftFrequency(v: CommitmentFrequency) = draft.update { it?.copy(frequency = v) }
    /**
     * Only digits are kept and at most two of them, so "3a1x5" becomes "31".
     */
    fun onDraftDay(v: String) = draft.update { it?.copy(dayText = v.filter(Char::isDigit).take(2)) }
    fun onDraftOptional(v: Boolean) = draft.update { it?.copy(optional = v) }

    fun cancelEdit() { draft.value = null }

    fun saveEdit() {
        val dr = draft.value ?: return
        // If the edited commitment is no longer in the list, the save is dropped and the draft
        // stays open.
        val existing = uiState.value.commitments.firstOrNull { it.id == dr.id } ?: return
        val fr = uiState.value.currency?.minorUnits ?: 0
        // An unparsable amount, a non-positive amount or a blank title returns without feedback,
        // and the draft stays open.
        val amount = parseAmountToMinor(dr.amountText, fr) ?: return
        if (amount <= 0 || dr.title.isBlank()) return
        viewModelScope.launch {
            repository.updateCommitment(
                existing.copy(
                    title = dr.title.trim(),
                    amountMinor = amount,
                    frequency = dr.frequency,
                    dayOfMonth = dr.dayText.toIntOrNull()?.coerceIn(1, 28),
                    optional = dr.optional,
                ),
            )
            // The draft closes only after updateCommitment returns. If that call throws, this line
            // is skipped and the draft stays open.
            draft.value = null
        }
    }

    // --- Delete --------------------------------------------------------------------------

    fun askDelete(item: PendingDelete) { pendingDelete.value = item }
    fun cancelDelete() { pendingDelete.value = null }

    fun confirmDelete() {
        val target = pendingDelete.value ?: return
        // The confirmation is cleared before the coroutine starts, so the prompt closes at once,
        // even while the delete is still running.
        pendingDelete.value = null
        runBusy {
            when (target) {
                is PendingDelete.Commitment -> repository.deactivateCommitment(target.item.id)
                is PendingDelete.CreditItem -> repository.deleteCredit(target.item.id)
            }
        }
    }

    // --- Duplicate resolution ------------------------------------------------------------

    fun keepOne(group: DetectDuplicateCommitmentsUseCase.CommitmentGroup) = runBusy { merge.commitments(group) }
    fun keepOneCredit(group: DetectDuplicateCommitmentsUseCase.CreditGroup) = runBusy { merge.credits(group) }

    private fun runBusy(block: suspend () -> Unit) {
        viewModelScope.launch {
            busy.value = true
            // busy goes back to false even when the block throws. Cancellation is passed on; other
            // exceptions are dropped and the UI gets no error state.
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // No error state exists in CommitmentsUiState to report this.
            } finally {
                busy.value = false
            }
        }
    }

    /**
     * The amount is divided as a Double, so 1250 with 2 digits gives "12.5" and 1000 gives "10.0".
     * With 0 digits the raw count is returned unchanged.
     */
    private fun formatPlain(amountMinor: Long, fractionDigits: Int): String =
        if (fractionDigits <= 0) amountMinor.toString()
        else (amountMinor / 10.0.pow(fractionDigits)).toString()
}
