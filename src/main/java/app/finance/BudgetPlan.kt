/*
 * Holds a budget split into monthly envelopes, with its explanations, source and warnings, and
 * totals or looks up their amounts.
 */
package app.finance

data class BudgetPlan(
    val envelopes: List<PlanEnvelope>,   // toutes les enveloppes
    val rationale: List<String>,         // phrases expliquant le calcul
    val source: BudgetSource,
    val warnings: List<String>,
) {
    val totalMinor: Long get() = envelopes.sumOf { it.monthlyMinor }
    /**
     * Only the first envelope of that kind counts, so later duplicates are ignored; an absent kind
     * gives 0.
     */
    fun amountFor(kind: EnvelopeKind): Long = envelopes.firstOrNull { it.kind == kind }?.monthlyMinor ?: 0L
}
