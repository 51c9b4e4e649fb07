/*
 * Holds one charge template entry from the JSON, with defaults for every field so absent keys
 * still decode.
 */
package catalog

import kotlinx.serialization.Serializable

@Serializable
data class ChargeDto(
    val code: String = "",
    val categoryCode: String = "",
    val optional: Boolean = false,
    val sortOrder: Int = 0,
    val labels: LabelsDto = LabelsDto(),
)
