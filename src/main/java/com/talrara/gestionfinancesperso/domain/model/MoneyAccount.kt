package com.talrara.gestionfinancesperso.domain.model

/** Compte financier nommé avec solde d'ouverture explicite. */
data class MoneyAccount(
    val id: Long,
    val name: String,
    val kind: AccountKind,
    val currencyCode: String,
    val openingBalanceMinor: Long,
    val active: Boolean,
    val sharedRemoteId: String? = null,
)
