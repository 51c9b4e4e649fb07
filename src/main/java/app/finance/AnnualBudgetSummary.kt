package app.finance

/** Vue annuelle : dépense prévue, revenu encaissé et dépense exécutée, avec le détail par ligne. */
data class AnnualBudgetSummary(
    val year: Int,
    val plannedExpenseMinor: Long,
    val receivedIncomeMinor: Long,
    val executedExpenseMinor: Long,
    val lines: List<AnnualBudgetLine>,
)
