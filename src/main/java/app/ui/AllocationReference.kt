/*
 * Routes a five-argument call to one of two actions on the ContributionViewModel held as the
 * receiver. In mode 0 it reads the selected session's name from prefsState and launches a
 * ProductLoadJob in the view model's scope with the arguments. In any other mode it rewrites one
 * row of the current scan in mutableUiState, recomputing its expected amount, count, status and
 * inclusion. That rewrite runs in a compare-and-set retry loop, so a concurrent change to the UI
 * state makes the row be rebuilt from the newer value instead of being overwritten.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.finance.ImportKind
import app.finance.ScanKind
import app.finance.EvdaliaScanRow
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch

// Bound reference to a ContributionViewModel method; mode selects which one.
private class AllocationReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val mode: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function5<Any?, Any?, Any?, Any?, Any?, Unit> {

    /**
     * The arguments arrive untyped and each branch casts them in its own order, so callers must
     * pass them in the order the chosen mode expects or the cast throws.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?) {
        when (mode) {
            0 -> {
                val userId = p1 as String
                val amount = p2 as Int
                val count = p3 as Int?
                val paid = p4 as Boolean
                val included = p5 as Boolean
                val viewModel = receiver as ContributionViewModel
                val tState = viewModel.prefsState.value
                // With no selected session nothing is launched.
                val sessionId = tState.selected?.name ?: return
                viewModel.viewModelScope.launch(
                    block = ProductLoadJob(viewModel, sessionId, userId, amount, count, paid, included, null),
                )
            }
            else -> {
                val rowIndex = p1 as Int
                val userId = p2 as String
                val amountCentsReq = p3 as Long?
                val paidOffsetCents = p4 as Int?
                val paidMark = p5 as Boolean
                val viewModel = receiver as ContributionViewModel
                // With no selection the row is left as it is.
                val selected = viewModel.prefsState.value.selected ?: return
                val contributionMinor = selected.contributionMinor
                val arr = viewModel.prefsState.value.groups
                val st = viewModel.mutableUiState
                // Each pass rebuilds the row from the state read at its top, so work based on a
                // stale read is thrown away and redone.
                while (true) {
                    val cur = st.value
                    // No scan, or a row index outside the list on the next line, ends the edit
                    // without any change.
                    val scan = cur.scan ?: break
                    val order = scan.rows.toMutableList()
                    val oldRow = order.getOrNull(rowIndex) ?: break
                    // Only the amount and paid offset of the scanned line change; every other line
                    // field is kept.
                    val updLine = oldRow.line.copy(amountMinor = amountCentsReq, paidOffsetCents = paidOffsetCents)
                    val member = arr.firstOrNull { it.id == userId }
                    val updated: EvdaliaScanRow = when (scan.kind) {
                        ImportKind.ONE -> {
                            // The count is set only when the amount is a whole
                            // multiple of the contribution; otherwise it stays null.
                            val cnt = when {
                                !selected.isMulti -> 1
                                // Clearing the amount keeps the row's previous count.
                                amountCentsReq == null -> oldRow.count
                                // Example: contribution 500 and amount 1500 give count 3 and
                                // expected 1500; amount 1200 gives a null count, so the status is
                                // INVALID_AMOUNT and the row is not included.
                                contributionMinor > 0L && amountCentsReq % contributionMinor == 0L -> {
                                    (amountCentsReq / contributionMinor).toInt()
                                }
                                else -> null
                            }
                            val expected = cnt?.times(contributionMinor)
                            oldRow.copy(
                                line = updLine,
                                memberId = userId,
                                expectedMinor = expected,
                                count = cnt,
                                status = when {
                                    // The count check comes first, so an invalid amount takes
                                    // precedence over an unmatched member.
                                    cnt == null -> ScanKind.INVALID_AMOUNT
                                    member == null -> ScanKind.UNMATCHED
                                    else -> ScanKind.FULL
                                },
                                included = paidMark && cnt != null,
                            )
                        }
                        else -> {
                            // An expected amount exists only for a member found in the groups;
                            // otherwise it stays null.
                            val expected = member?.let { ContributionViewModel.computeAmount(selected, it) }
                            oldRow.copy(
                                line = updLine,
                                memberId = userId,
                                // A different member counts as a certain match;
                                // the same member keeps the original similarity.
                                similarity = if (userId != oldRow.memberId) 1.0 else oldRow.similarity,
                                expectedMinor = expected,
                                status = when {
                                    member == null -> ScanKind.UNMATCHED
                                    amountCentsReq == 0L -> ScanKind.NOT_PAID
                                    // With no amount entered, the line's own paid mark decides
                                    // between FULL and NOT_PAID.
                                    amountCentsReq == null -> {
                                        if (updLine.paidMark == true) ScanKind.FULL else ScanKind.NOT_PAID
                                    }
                                    // Example: expected 1000 with amount 700 gives PARTIAL, 1300
                                    // gives OVER, and 1000 falls through to FULL.
                                    expected != null && amountCentsReq != expected -> {
                                        if (amountCentsReq < expected) ScanKind.PARTIAL else ScanKind.OVER
                                    }
                                    else -> ScanKind.FULL
                                },
                                included = paidMark && member != null,
                            )
                        }
                    }
                    // The row is replaced in a copied list, so the list inside cur is not
                    // modified.
                    order[rowIndex] = updated
                    val next = cur.copy(
                        scan = scan.copy(rows = order),
                    )
                    // If another writer changed the state after cur was read, the loop starts
                    // again.
                    if (st.compareAndSet(cur, next)) break
                }
            }
        }
    }
}
