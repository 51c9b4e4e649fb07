package com.talrara.gestionfinancesperso.domain.repository

/**
 * Virement entre deux comptes.
 */
data class AccountTransfer(
    val fromAccountId: Long,
    val toAccountId: Long,
    val amountMinor: Long,
    val currencyCode: String,
    val note: String?,
    val occurredAtEpochMs: Long,
    val categoryIdExpense: Long,
    val categoryIdIncome: Long
)
