/*
 * Holds the name, kind and obligation tier for a user category to be created, with the tier
 * defaulting to SECONDARY.
 */
package com.talrara.gestionfinancesperso.domain.repository

import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.ObligationTier

data class NewUserCategory(
    val displayName: String,
    val kind: CategoryKind,
    val obligationTier: ObligationTier = ObligationTier.SECONDARY,
)
