package app.ui

import app.model.Engine
import app.model.ScanKind
import app.model.ScanReceipt
import app.model.ScanRow

/** État du mini-scanneur evdalia. */
data class EvdaliaScanUi(
    val kind: ScanKind,
    val busy: Boolean,
    val engine: Engine?,
    val rows: List<ScanRow>,
    val receipt: ScanReceipt?,
    val period: Int,
    val error: String?,
)
