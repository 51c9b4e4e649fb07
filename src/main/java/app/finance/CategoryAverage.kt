package app.finance

/** Promedio mensual de una categoría. */
data class CategoryAverage(
    val category: Category,
    val kind: EnvelopeKind,
    val monthlyMinor: Long,
)
