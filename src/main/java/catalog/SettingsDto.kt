package catalog

import kotlinx.serialization.Serializable

/** Wire shape of the catalog settings. Every field is optional and defaults to null. */
@Serializable
data class SettingsDto(
    val foodFloorCategoryCode: String? = null,
    val creditReferenceRateBps: Int? = null,
    val cushionMonths: Int? = null,
    val savingsRateTargetPct: Int? = null,
    val expensiveCreditRateBps: Int? = null,
    val debtRatioLimitPct: Int? = null,
)
