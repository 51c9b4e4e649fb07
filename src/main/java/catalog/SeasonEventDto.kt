/*
 * Event record: month number, kind text and labels, each with a default.
 */
package catalog

import kotlinx.serialization.Serializable

@Serializable data class SeasonEventDto(
    val month: Int = 0,
    val kind: String = "",
    val labels: LabelsDto = LabelsDto(),
)
