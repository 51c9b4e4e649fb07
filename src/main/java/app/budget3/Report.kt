package app.budget3

import app.finance.AnnexIssue

/**
 * Carries the issues together with the turns count and unitMinor.
 */
data class BudgetIssueReport(
    val issues: List<AnnexIssue>,
    val turns: Int,
    val unitMinor: Long
)
