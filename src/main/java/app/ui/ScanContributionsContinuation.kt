/*
 * Applies a reviewed scan to a group, choosing by scan kind: contribution rows become entries
 * synced through the repository, roster rows add or update members, and a receipt is saved as one
 * contribution. The scan state is marked busy first. On success the scan is cleared and a message
 * key, sometimes with counts, is shown. On any failure the scan stays open with busy reset and the
 * error text.
 */
package app.ui

import app.finance.ContributionSource
import app.finance.ScanKind
import app.finance.ScanRowStatus
import app.finance.EvdaliaGroup
import app.model.ContributionEntry
import kotlinx.coroutines.flow.update

internal suspend fun ContributionViewModel.scanContributions(
    scan: ScanUiState,
    group: EvdaliaGroup
) {
    runCatching {
        // Only updates a scan already in the state; if it is null, nothing changes.
        mutableUiState.update { it.copy(scan = it.scan?.copy(busy = true)) }
        val message = when (scan.kind) {
            ScanKind.CONTRIBUTIONS -> {
                val entries = scan.rows
                    .filter { row -> row.include && row.memberId != null }
                    .map { row ->
                        ContributionEntry(
                            memberId = row.memberId!!,
                            monthMs = scan.period,
                            amountMinor = when (row.status) {
                                // Unpaid rows are still synced, with amount zero. Other rows use
                                // the scanned amount, then the expected one, then zero, so scanned
                                // null and expected 5000 give 5000.
                                ScanRowStatus.UNPAID -> 0L
                                else -> row.line.amountMinor ?: row.expectedMinor ?: 0L
                            },
                            source = ContributionSource.SCAN
                        )
                    }
                val result = repository.syncGroup(group.id, entries)
                "scan_contributions:" + result.inserted
            }
            ScanKind.ROSTER -> {
                var added = 0
                var updated = 0
                val rows = scan.rows.filter { row -> row.include && row.parts != null }
                for (row in rows) {
                    val parts = row.parts
                    // A scanned turn only counts for groups that use turns
                    val turn = row.line.turn?.takeIf { group.usesTurns() }
                    // Rows are matched to members by id; with no match, a new member is added from
                    // the scanned name.
                    val existing = groupState.value.members.firstOrNull { it.id == row.memberId }
                    if (existing != null) {
                        // In groups without turns, existing members are never updated.
                        if (group.usesTurns() &&
                            (existing.shares != parts || (turn != null && existing.turn != turn))
                        ) {
                            // The filter on parts makes the non-null assertion hold.
                            repository.updateMember(
                                group.id,
                                existing.id,
                                parts!!,
                                turn ?: existing.turn,
                                turn != null || existing.turnFixed,
                                existing.archived
                            )
                            updated++
                        }
                    } else {
                        val shares = parts ?: 1
                        val created = repository.addMember(group.id, row.line.name, null, shares)
                        if (turn != null) {
                            // addMember takes no turn, so a second call sets it, fixed and
                            // unarchived.
                            repository.updateMember(group.id, created.id, shares, turn, true, false)
                        }
                        added++
                    }
                }
                "scan_roster:$added:$updated"
            }
            ScanKind.RECEIPT -> {
                // Missing receipt or amount throws, and onFailure shows "scan_empty".
                val receipt = scan.receipt ?: error("scan_empty")
                val amount = receipt.amountMinor ?: error("scan_empty")
                // Without a receipt date the current time is used.
                val epoch = receipt.epochMs ?: System.currentTimeMillis()
                val saved = saveContribution(
                    group,
                    amount,
                    epoch,
                    epoch,
                    receipt.reference,
                    receipt.operator
                )
                if (saved) "contribution_saved" else "receipt_duplicate"
            }
        }
        mutableUiState.update { it.copy(message = message, scan = null) }
    }.onFailure { e ->
        mutableUiState.update {
            // Exceptions without a message show "scan_failed".
            it.copy(scan = it.scan?.copy(busy = false, error = e.message ?: "scan_failed"))
        }
    }
}
