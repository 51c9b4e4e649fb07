package app.finance

/**
 * Una fila del repaso del import del evdalia: con qué miembro y monto encaja la línea
 * leída, con qué certeza ([status]) y si se incluye ([include]).
 */
data class EvdaliaScanRow(
    val line: EvdaliaScanLine,
    /** Miembro que mejor encaja, o null. */
    val memberId: String?,
    val score: Double,
    /** Monto esperado para ese miembro. */
    val expectedMinor: Long?,
    val parts: Int?,
    val status: ScanKind,
    /** Lo marcado para importar. */
    val include: Boolean,
)
