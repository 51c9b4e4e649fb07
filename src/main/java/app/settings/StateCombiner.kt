/*
 * Serves as the five-argument transform for combining flow values, casting each untyped argument
 * by its position. In kind 1 it copies every field of the incoming UI state and replaces the pro
 * access, pro flag and paywall with the other inputs. It also recomputes whether the selection is
 * missing from the set of ids.
 */
package app.settings

import app.finance.Access
import app.ui.MetaState
import app.ui.EvdaliaUiState

/**
 * Combines flow values.
 * Kind 0 bundles one flag and four strings; kind 1 rebuilds the UI state
 * with the current access data and paywall.
 */
class StateCombiner(
    private val kind: Int,
) : suspend (Any?, Any?, Any?, Any?, Any?) -> Any {

    /**
     * The casts are unchecked. Arguments of the wrong type throw ClassCastException, and the
     * Set<String> cast checks only that p3 is a Set, not its elements.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
    ): Any = when (kind) {
        0 -> {
            val enabled = p1 as Boolean
            InvestorBundle(p2 as String, p3 as String, p4 as String, p5 as String, enabled)
        }
        else -> {
            val state = p1 as EvdaliaUiState
            val proActive = p2 as Boolean
            val ids = p3 as Set<String>
            val proAccess = p4 as Access
            val source = p5 as MetaState
            val selectedId = state.selectedId
            // True when nothing is selected or the selection is not in the given set
            val selectedMissing = if (selectedId != null) !ids.contains(selectedId) else true
            val paywall = source.paywall
            val groups = state.groups
            val selected = state.selected
            val members = state.members
            val myMwCode = state.myMwCode
            val currencyCode = state.currencyCode
            val access = state.access
            val busy = state.busy
            val error = state.error
            val message = state.message
            val pendingReceipt = state.pendingReceipt
            val wizardDone = state.wizardDone
            val inbox = state.inbox
            val dashboard = state.dashboard
            val projection = state.projection
            val defaultFeeMinor = state.defaultFeeMinor
            val schedule = state.schedule
            val myMemberId = state.myMemberId
            val currentPeriod = state.currentPeriod
            val ledger = state.ledger
            val myContributions = state.myContributions
            val paidThisPeriod = state.paidThisPeriod
            val scan = state.scan
            // Arguments are positional, so their order must match the EvdaliaUiState constructor.
            // proAccess, proActive and paywall come from inputs 4, 2 and 5, not from the old
            // state.
            EvdaliaUiState(
                groups, selectedId, selectedMissing, proAccess, paywall, selected, members, myMwCode,
                currencyCode, access, proActive, busy, error, message, pendingReceipt, wizardDone, inbox,
                dashboard, projection, defaultFeeMinor, schedule, myMemberId, currentPeriod, ledger,
                myContributions, paidThisPeriod, scan,
            )
        }
    }
}
