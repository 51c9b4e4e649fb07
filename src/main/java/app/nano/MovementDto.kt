/*
 * Serializable shape of the JSON object the model returns, with every field optional.
 */
package app.nano

import kotlinx.serialization.Serializable

@Serializable
data class MovementDto(
    val amount: Double? = null,
    val currency: String? = null,
    val categoryCode: String? = null,
    val note: String? = null,
    val kind: String? = null,
)
