package catalog

import kotlinx.serialization.Serializable

/** Wire shape of the whole catalog. Missing fields fall back to empty lists and default settings. */
@Serializable
data class CatalogDto(
    val version: Int = 0,
    val groups: List<LabelsDto> = emptyList(),
    val categories: List<LabelsDto> = emptyList(),
    val chargeTemplates: List<ChargeDto> = emptyList(),
    val priorities: List<LabelsDto> = emptyList(),
    val settings: SettingsDto = SettingsDto(),
    val zones: List<LabelsDto> = emptyList(),
    val investmentTracks: List<TrackDto> = emptyList(),
)
