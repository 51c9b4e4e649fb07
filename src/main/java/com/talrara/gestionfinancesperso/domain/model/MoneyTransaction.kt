package com.talrara.gestionfinancesperso.domain.model

/** Transaction saisie. */
data class MoneyTransaction(
    val id: Long,
    val amountMinor: Long,
    val currencyCode: String,
    val categoryId: Long,
    val note: String?,
    val occurredAtEpochMs: Long,
    val createdAtEpochMs: Long,
    val source: EntrySource,
    val ledgerScope: LedgerScope = LedgerScope.HOUSEHOLD,
    /** Groupe de partage ; null si non partagée. */
    val splitGroupId: String? = null,
    /** Ligne budgétaire ; null si non liée. */
    val budgetLineId: Long? = null,
    /** Compte de paiement ; null si non lié. */
    val accountId: Long? = null,
    val transferPairId: String? = null,
    val commitmentId: Long? = null,
    val attachmentUri: String? = null,
    val updatedAtEpochMs: Long? = null,
)
