package app.finance

/** Bilan d'une période : résultat et dépenses « tendancielles ». */
data class PeriodReview(
    val period: ReviewPeriod,
    /** Revenus RÉCURRENTS (base de la projection). */
    val recurringIncomeMinor: Long,
    val exceptionalIncomeMinor: Long,
    val recurringExpenseMinor: Long,
    /** Charges non récurrentes. */
    val variableExpenseMinor: Long,
    val ristourneMinor: Long,
    val hasData: Boolean,
    /** Part de charges non récurrentes exclue de la moyenne. */
    val seasonalAdjustmentMinor: Long = 0,
) {
    /** Capacité d'épargne de croisière (récurrent − charges tendancielles), ramenée au mois. */
    val monthlyNetMinor: Long
        get() {
            // Only the part of non-recurring charges left after the seasonal adjustment counts as
            // a tendency expense.
            val tendencyExpenses = recurringExpenseMinor + (variableExpenseMinor - seasonalAdjustmentMinor)
            val periodNet = recurringIncomeMinor - tendencyExpenses
            // Long division truncates toward zero: 1 000 over 12 gives 83, and −1 000 gives −83.
            return periodNet / period.monthsPerPeriod()
        }
}
