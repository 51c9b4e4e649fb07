/*
 * Sums planned, received, gap and late amounts across income sources over a period; the
 * percentages divide received by planned totals and are null when those totals are not positive.
 */
package app.finance

/** 期间可靠度（按收入占比加权），含各收入源明细 [sources]。 */
data class IncomeReliability(
    val fromYm: String,
    val toYm: String,
    val sources: List<IncomeSourceReliability>
) {
    /** 全部收入源的累计计划金额。 */
    val totalAmountMinor: Long get() = sources.sumOf { it.plannedMinor }
    /** 加权平均：累计已到 / 累计计划 × 100。累计计划 ≤ 0 ⇒ null。 */
    val weightedPercent: Double?
        get() =
            if (totalAmountMinor <= 0L) null
            else sources.sumOf { it.receivedMinor } * 100.0 / totalAmountMinor

    /** 差额：各源 gapMinor 之和。 */
    val totalGapMinor: Long get() = sources.sumOf { it.gapMinor }
    /** 各源 lateMinor 之和。 */
    val totalAdjustedMinor: Long get() = sources.sumOf { it.lateMinor }

    /** 各源平均到位延迟（天）的平均；均无值 ⇒ null。 */
    val averageRate: Double? get() =
        sources.mapNotNull { it.averageDelayDays }.takeIf { it.isNotEmpty() }?.average()

    /** 只看 amountVariable 的源的加权到账率；其计划合计 ≤ 0 ⇒ null。 */
    val filteredPercent: Double? get() {
        // Same formula as weightedPercent, limited to sources flagged amountVariable, e.g. planned
        // 1000 and received 800 give 80.0.
        val v = sources.filter { it.amountVariable }
        val tot = v.sumOf { it.plannedMinor }
        return if (tot <= 0L) null else v.sumOf { it.receivedMinor } * 100.0 / tot
    }
}
