/*
 * Result of one recognition: full text, producing engine, and lines (empty by default) and receipt
 * (null by default).
 */
package app.image

import app.finance.EngineType
import app.finance.EvdaliaScanLine
import app.finance.EvdaliaScannedReceipt

data class OcrOutcome(
    val text: String,
    val engine: EngineType,
    val lines: List<EvdaliaScanLine> = emptyList(),
    val receipt: EvdaliaScannedReceipt? = null,
)
