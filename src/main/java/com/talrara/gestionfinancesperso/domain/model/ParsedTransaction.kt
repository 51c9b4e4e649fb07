package com.talrara.gestionfinancesperso.domain.model

/** Structured result of parsing a free-text transaction; any field may be unknown. */
data class ParsedTransaction(
    val amountMinor: Long?,
    val currencyCode: String?,
    val categoryCode: String?,
    val note: String?,
    val kind: CategoryKind?,
)
