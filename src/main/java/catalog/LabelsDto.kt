/*
 * Two labels: French text defaulting to empty, English optional and nullable.
 */
package catalog

import kotlinx.serialization.Serializable

@Serializable data class LabelsDto(
    val fr: String = "",
    val en: String? = null,
)
