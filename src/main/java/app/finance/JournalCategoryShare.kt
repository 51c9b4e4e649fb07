package app.finance

/** Participación por categoría dentro del Libro mayor. */
data class JournalCategoryShare(val category: Category, val amountMinor: Long, val sharePct: Double)
