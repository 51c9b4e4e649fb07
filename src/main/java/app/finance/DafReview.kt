/*
 * Holds one month's income, spending, savings, score and pillar breakdown, with cushion, capacity
 * and dream figures, as one immutable review.
 */
package app.finance

/** Bilan d'un mois et son score. */
data class DafReview(
    val year: Int,
    val month: Int,
    val incomeMinor: Long,
    val expenseMinor: Long,
    val savedMinor: Long,
    val score: Int,
    val pillars: List<DafPillar>,
    val actions: List<InsightKind>,
    val cushionMinor: Long,
    val cushionTargetMinor: Long,
    val cushionMonthsCovered: Double?,
    val capacityMonthlyMinor: Long,
    val investableMonthlyMinor: Long,
    val stage: BuildStage,
    val hasData: Boolean,
    /** Épargne placée via des ristournes. */
    val ristourneSavedMinor: Long = 0,
    val cushionRistourneMinor: Long = 0,
    val dream: DreamPlan?,
) {
    /**
     * Returns the first pillar whose code matches; throws NoSuchElementException when none does,
     * including on an empty list.
     */
    fun findPillar(code: InsightKind): DafPillar = pillars.first { it.code == code }
}
