package catalog

import kotlinx.serialization.Serializable

/**
 * Format JSON du catalogue : groupes, catégories, modèles de charges, priorités, réglages,
 * zones et pistes d'investissement.
 */
@Serializable
data class CatalogDto(
    val version: Int = 0,
    val groups: List<GroupDto> = emptyList(),
    val categories: List<CategoryDto> = emptyList(),
    val chargeTemplates: List<ChargeDto> = emptyList(),
    val priorities: List<PriorityDto> = emptyList(),
    val settings: SettingsDto = SettingsDto(),
    val zones: List<ZoneDto> = emptyList(),
    val investmentTracks: List<TrackDto> = emptyList(),
)
