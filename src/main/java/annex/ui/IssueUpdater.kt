package annex.ui

import app.finance.AnnexIssue
import kotlinx.coroutines.flow.update

/** Applies ([kind] 0) or ignores (any other [kind]) an annex issue in the import state. */
internal class IssueUpdater(
    private val stateHolder: ImportViewModel,
    private val issue: AnnexIssue,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            val indexes = issue.rowIndexes
            // update may rerun this lambda when writes race, so the lambda must only derive from
            // current.
            stateHolder.stateStore.update { current ->
                // Issue kinds 0 and 4 change the affected rows; any other kind is only marked as ignored.
                val updated = when (issue.kind.ordinal) {
                    0 -> {
                        // Rows are matched by their index field, not by list position.
                        current.rows.map { row -> if (row.index in indexes) row.copy(payoutMinor = issue.expectedMinor) else row }
                    }
                    4 -> {
                        current.rows.map { row -> if (row.index in indexes) row.copy(include = false) else row }
                    }
                    else -> {
                        // Returning early here skips buildReview. Only row changes rebuild the
                        // review.
                        return@update current.copy(ignored = current.ignored + issue.key)
                    }
                }
                stateHolder.buildReview(current.copy(rows = updated))
            }
        } else {
            stateHolder.stateStore.update { current ->
                current.copy(ignored = current.ignored + issue.key)
            }
        }
    }
}
