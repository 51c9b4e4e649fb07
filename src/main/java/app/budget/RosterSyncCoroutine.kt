/*
 * Suspend extensions that feed view-model state from outside work. Forecast buckets are filled
 * from orphan suggestions through the planner, a scanned roster photo becomes draft rows, and the
 * inbox is fetched and may trigger a group sync. A helper collects one of several flows into a
 * shared channel.
 */
package app.budget

import android.net.Uri
import app.ui.FinanceViewModel
import app.ui.RistourneStep
import app.ui.RosterDraft
import app.budget3.PaymentTextParser
import app.finance.ImportKind
import app.finance.InboxKind
import app.ui.ContributionViewModel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import java.util.concurrent.atomic.AtomicInteger

suspend fun ForecastViewModel.loadMonthlyBuckets() {
    val editor = state.value.editor ?: return
    val orphanLineIds = editor.orphans.mapNotNull { o ->
        o.suggestedLineId?.let { o.id to it }
    }
    // Returning here leaves busy untouched when no orphan carries a suggested line.
    if (orphanLineIds.isEmpty()) return
    updateState { it.copy(busy = true, error = null) }
    // One planner call is made per line: orphans 1→7, 2→7, 3→9 give updateMonth([1, 2], 7) and
    // updateMonth([3], 9).
    orphanLineIds.groupBy { it.second }.forEach { (lineId, pairs) ->
        planner.updateMonth(pairs.map { it.first }, lineId)
    }
    computeMonthlyForecast()
}

suspend fun FinanceViewModel.scanRosterLines(uri: Uri, index: Int) {
    // An extraction failure is treated like an empty scan.
    val lines = runCatching {
        receiptExtractor.extract(uri, ImportKind.ROSTER, index, emptyList()).lines
    }.getOrDefault(emptyList())
    val scanned = lines.filter { it.name.isNotBlank() }
    analytics.logEvent(
        "ristourne_roster_scanned",

        "lines" to scanned.size,

        "phones" to scanned.count { it.phone != null }
    )
    if (scanned.isEmpty()) {
        _uiState.update { it.copy(busy = false) }
        return
    }

    val me = uiState.value.profileName.trim()
    var markedMe = false
    // Only the first line whose name scores at least 0.62 against the trimmed profile name is
    // marked; a profile name under two characters marks none.
    val drafts = scanned.mapIndexed { i, line ->
        val isMe = !markedMe && me.length >= 2 &&
            PaymentTextParser.similarity(line.name, me) >= 0.62
        if (isMe) markedMe = true
        RosterDraft(
            index = i,
            name = line.name,
            phone = line.phone.orEmpty(),
            amountMinor = line.amountMinor,
            periodLabel = line.period,
            markedMe = isMe
        )
    }

    _uiState.update { s ->
        resolveNext(
            s.copy(
                step = RistourneStep.ROSTER,
                fromPhoto = true,
                roster = drafts,
                payorName = null
            ),
            index
        )
    }
}

suspend fun ContributionViewModel.checkAndLoadInbox() {
    if (!app.auth.AccountManager.isPermanentUserSignedIn()) return
    val items = runCatching {
        repository.fetchInbox()
    }.getOrElse { return }

    metaState.update { it.copy(inbox = items) }
    
    val recentlyApprovedGroupIds = items
        .filter { it.kind == InboxKind.JOIN_DECISION && it.approved == true && !it.read }
        .map { it.groupId }
        .toSet()
    
    if (recentlyApprovedGroupIds.isNotEmpty()) {
        val currentGroups = uiState.value.groups.mapNotNull { it.inviteCode }.toSet()
        // Group ids are checked against invite codes of the loaded groups; sync runs only when one
        // is missing, and its failure is swallowed.
        if (recentlyApprovedGroupIds.any { it !in currentGroups }) {
            runCatching { repository.syncGroups(evdaliaSource.auth.userIdFlow.first()) }
        }
    }
}

suspend fun collectIntoChannel(
    flows: Array<Flow<Any?>>,
    index: Int,
    remaining: AtomicInteger,
    channel: SendChannel<Any?>
) {
    // remaining must start at flows.size, because finally runs on completion, failure or
    // cancellation alike.
    try {
        flows[index].collect(rh.k_2(channel, index))
    } finally {
        // The last collector to finish closes the shared channel.
        if (remaining.decrementAndGet() == 0) {
            channel.close(null)
        }
    }
}
