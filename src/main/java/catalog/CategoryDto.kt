/*
 * Declares a serializable category record in which every field has a default, so any field may be
 * left out.
 */
package catalog

import kotlinx.serialization.Serializable

@Serializable
data class CategoryDto(
    val code: String = "",
    val kind: String = "EXPENSE",
    val group: String? = null,
    val tier: String = "SECONDARY",
    val icon: String = "more",
    val labels: LabelsDto = LabelsDto(),
)
