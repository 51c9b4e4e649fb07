/*
 * Serializable receipt whose fields all default to null, so a missing key still decodes; date
 * stays an unparsed string.
 */
package app.image

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.talrara.gestionfinancesperso.data.ocr.EvdaliaScanAssistant.ReceiptDto")
data class ReceiptDto(
    val amount: Double? = null,
    val date: String? = null,
    val reference: String? = null,
    val operator: String? = null,
) {
    companion object
}
