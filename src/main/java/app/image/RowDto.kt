/*
 * Serializable row whose fields all default to null, so partially filled rows decode; period is an
 * Int and paid a Boolean.
 */
package app.image

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.talrara.gestionfinancesperso.data.ocr.EvdaliaScanAssistant.RowDto")
data class RowDto(
    val name: String? = null,
    val amount: Double? = null,
    val period: Int? = null,
    val paid: Boolean? = null,
    val phone: String? = null,
) {
    companion object
}
