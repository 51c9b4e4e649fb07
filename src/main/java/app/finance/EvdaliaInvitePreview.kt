/*
 * Carries a group's schedule and fee terms; paymentAmounts turns the mode, the tiers and the range
 * flag into the list of amounts that can be paid.
 */
package app.finance

/** 邀请预览的字段。 */
data class EvdaliaInvitePreview(
    val name: String,
    val managerName: String?,
    val membersCount: Int,
    val frequency: Frequency,
    val contributionMinor: Long,                //  最小货币单位
    val currencyCode: String,
    val mode: GroupMode,
    val tiersMinor: List<Long>,
    val amountRange: Boolean,                   //  多档·区间模式
    val periods: Int,
    val startEpochMs: Long,
    val managementFeeMinor: Long,
    val feePolicy: FeePolicy
) {
    /** 发起者能缴的档（单档=金额本身；多档离散=档位；区间=每份整数倍，至多 100 倍）。 */
    val paymentAmounts: List<Long> get() = when {
        mode != GroupMode.MULTI || tiersMinor.isEmpty() -> listOf(contributionMinor)
        !amountRange -> tiersMinor.sorted()
        else -> {
            // In range mode the step is the tiers' gcd, e.g. tiers 200 and 500 give base 100 and
            // amounts 200, 300, 400, 500; the top multiple is capped at 100.
            val base = app.util.TierMath.gcdOf(tiersMinor)
            if (base <= 0L) tiersMinor.sorted()
            else (tiersMinor.min() / base..(tiersMinor.max() / base).coerceAtMost(100L)).map { it * base }
        }
    }

}
