package app.finance

/** Comprobante legible de una captura. */
data class EvdaliaScannedReceipt(
    val amountMinor: Long?,
    val epochMs: Long?,
    val reference: String?,
    /** Operador del pago, tal cual lo muestra el comprobante. */
    val operator: String?,
)
