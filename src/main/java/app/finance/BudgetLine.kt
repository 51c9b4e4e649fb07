package app.finance

/**
 * Budget : enveloppe de dépense prévue pour une année.
 * Portée : [ledgerScope] ; [creditId] non nul = enveloppe rattachée à un crédit.
 */
data class BudgetLine(
    val id: Long,
    val year: Int,
    val title: String,
    val groupId: Long?,
    val categoryId: Long?,
    val plannedMinor: Long,
    val currencyCode: String,
    val ledgerScope: LedgerScope,
    val active: Boolean,
    val kind: EnvelopeKind,
    val parentId: Long?,
    val creditId: Long?,
)
