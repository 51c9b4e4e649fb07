/*
 * Links a percentage share and an amount to a DreamPlan, with two nullable figures.
 */
package app.finance

data class WindfallOption(
    val sharePct: Int,
    val amountMinor: Long,
    val plan: DreamPlan,
    val monthsSooner: Int?,
    val requiredDropMinor: Long?,
)
