/*
 * Bundles planned, executed and projected totals in minor units with transaction count, average,
 * biggest transaction and breakdowns.
 */
package app.finance

data class EnvelopeAnalysis(
    val plannedMinor: Long,
    val executedMinor: Long,
    val projectedMinor: Long,
    val count: Int,
    val averageMinor: Long,
    val biggest: TransactionRow?,
    val posts: List<EnvelopeRow>,
    val categories: List<EnvelopeCategoryStat>,
    val insights: qg.c_2,
)
