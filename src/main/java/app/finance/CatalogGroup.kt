package app.finance

/**
 * One catalog group: its code, labels, optional envelope kind and sort
 * order.
 */
data class CatalogGroup(
    val code: String,
    val labels: CatalogLabels,
    val envelopeKind: EnvelopeKind?,
    val sortOrder: Int,
)
