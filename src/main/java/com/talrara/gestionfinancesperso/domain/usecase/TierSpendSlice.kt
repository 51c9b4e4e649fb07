package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.ObligationTier

/**
 * Montant de dépense attribué à un palier d'obligation.
 */
data class TierSpendSlice(
    val tier: ObligationTier,
    val amountMinor: Long,
)
