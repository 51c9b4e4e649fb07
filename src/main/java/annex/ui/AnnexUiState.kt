/*
 * Describes the annex import screen as one immutable value holding the phase, the chosen group,
 * the parsed rows, the issue report and the issue keys the user chose to ignore. New states come
 * from copying this value, and the derived members recompute from rows and report on every call.
 */
package annex.ui

import app.budget3.BudgetIssueReport
import app.finance.AnnexIssue
import app.finance.AnnexRow
import app.finance.IssueSeverity
import app.finance.EvdaliaGroup

/** Where the import stands: reading the photo, reviewing the rows, a refusal, adding the members, done. */
enum class AnnexPhase { READING, REVIEW, ERROR, IMPORTING, DONE }

data class AnnexUiState(
  val phase: AnnexPhase = AnnexPhase.READING,
  val group: EvdaliaGroup? = null,
  val rows: List<AnnexRow> = emptyList(),
  val report: BudgetIssueReport? = null,
  val ignored: Set<String> = emptySet(),
  val remaining: Int? = null,
  val limit: Int? = null,
  val error: String? = null,
  val imported: Int = 0,
  val importedIdx: Set<Int> = emptySet(),
) {
  val importedRows: List<AnnexRow> get() = rows.filter { it.include }
  /**
   * Only ERROR issues whose key is not ignored are kept. A null report yields an empty list, and
   * warnings are never returned.
   */
  fun unignoredErrors(): List<AnnexIssue> =
    (report?.issues ?: emptyList()).filter {
      it.severity == IssueSeverity.ERROR && it.key !in ignored
    }
}
