/*
 * Serializable scan result carrying optional rows and a receipt; either may be absent and decodes
 * as null.
 */
package app.image

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.talrara.gestionfinancesperso.data.ocr.EvdaliaScanAssistant.NanoScanDto")
data class NanoScanDto(
    val rows: List<RowDto>? = null,
    val receipt: ReceiptDto? = null
) {
    companion object
}
