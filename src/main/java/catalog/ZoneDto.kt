package catalog

import kotlinx.serialization.Serializable

/**
 * Zone économique + calendrier de saisonnalité.
 */
@Serializable
data class ZoneDto(
    val code: String = "",
    val labels: LabelsDto = LabelsDto(),
    val countries: List<String> = emptyList(),
    val currencies: List<String> = emptyList(),
    val isDefault: Boolean = false,
    val sortOrder: Int = 0,
    val seasonality: SeasonalityDto? = null,
)
