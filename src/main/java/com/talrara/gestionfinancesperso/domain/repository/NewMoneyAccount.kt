package com.talrara.gestionfinancesperso.domain.repository

import com.talrara.gestionfinancesperso.domain.model.AccountKind

/** Données d'un nouveau compte à créer. */
data class NewMoneyAccount(
    val name: String,
    val kind: AccountKind,
    val currencyCode: String,
    val openingBalanceMinor: Long = 0L,
)
