package catalog

import kotlinx.serialization.Serializable

/**
 * Investment track; every field has a default, so a partial JSON entry still decodes.
 */
@Serializable
data class TrackDto(
    val code: String = "",
    val zones: List<String> = emptyList(),
    val labels: LabelsDto = LabelsDto(),
    val descriptions: LabelsDto? = null,
    val yieldMinPct: Double = 0.0,
    val yieldMaxPct: Double = 0.0,
    val riskLevel: Int = 3,
    val liquidityScore: Int = 3,
    val horizonMonths: Int = 12,
    val minTicketMajor: Long? = null,
    val sortOrder: Int = 0,
)
