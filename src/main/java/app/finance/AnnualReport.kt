package app.finance

/**
 * The report of one year: monthly figures, totals, comparison with the
 * previous year, categories, seasonality and the related plans and facts.
 * [dream] and [incomes] may be null.
 */
data class AnnualReport(
    val year: Int,
    val partial: Boolean,
    val currencyCode: String,
    val months: List<ReportMonth>,
    val incomeMinor: Long,
    val expenseMinor: Long,
    val ristourneMinor: Long,
    val exceptionalIncomeMinor: Long,
    /** Previous year's figures. */
    val previousIncomeMinor: Long,
    val previousExpenseMinor: Long,
    val topCategories: List<ReportCategory>,
    val drifts: List<ReportCategory>,
    val seasonality: SeasonalityProfile,
    val dream: DreamPlan?,
    val practices: List<ReportPractice>,
    val objectives: List<ReportObjective>,
    val narrative: ReportNarrative,
    val incomes: IncomeReliability?,
) {
    /**
     * The month with the largest net among the months that had any income
     * or expense; the first maximum wins ties. Null when no month qualifies.
     */
    fun findLargestAllocation(): ReportMonth? =
        months.asSequence()
            .filter { month -> month.incomeMinor > 0 || month.expenseMinor > 0 }
            .maxByOrNull { month -> month.netMinor() }

    /** The months (1..12) whose seasonal coefficient is at least 1.15, in calendar order. */
    fun findPeakMonths(): ArrayList<Int> =
        (1..12).filterTo(ArrayList()) { month ->
            seasonality.coefficientAt(month) >= 1.15
        }
}
