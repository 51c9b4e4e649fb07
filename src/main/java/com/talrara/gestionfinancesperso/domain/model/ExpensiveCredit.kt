package com.talrara.gestionfinancesperso.domain.model

/** Crédit avec son taux en points de base et son montant restant en unités mineures. */
data class ExpensiveCredit(
    val creditId: Long,
    val label: String,
    val rateBps: Int,
    val remainingMinor: Long,
)
