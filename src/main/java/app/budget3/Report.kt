package app.budget3

/**
 * Carries the issues together with the periods count and unitMinor.
 */
data class Report(
    val issues: List<BudgetIssue>,
    val periods: Int,
    val unitMinor: Long
)
