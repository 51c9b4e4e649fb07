package com.talrara.gestionfinancesperso.domain.model

/** Une prévision de budget. */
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
    val kind: BudgetLineKind = BudgetLineKind.OPERATING,
    /** Ligne parente, null sinon. */
    val parentId: Long? = null,
    /** Crédit associé, null sinon. */
    val creditId: Long? = null
)
