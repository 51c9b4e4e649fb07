package app.budget3

import app.finance.AnnexIssue

/** Annex issues: errors before warnings, then by turn (issues with no turn last), then by their first row. */
object BySeverityThenWhere : Comparator<AnnexIssue> by compareBy<AnnexIssue>(
    { it.severity },
    { it.turn ?: Int.MAX_VALUE },
    { it.rowIndexes.firstOrNull() ?: Int.MAX_VALUE },
)
