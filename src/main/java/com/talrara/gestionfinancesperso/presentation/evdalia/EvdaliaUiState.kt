package com.talrara.gestionfinancesperso.presentation.evdalia

import com.talrara.gestionfinancesperso.domain.model.EvdaliaAccess
import app.ui.EvdaliaReceipt
import com.talrara.gestionfinancesperso.domain.model.EvdaliaDashboard
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import com.talrara.gestionfinancesperso.domain.model.EvdaliaMember
import com.talrara.gestionfinancesperso.domain.model.EvdaliaProjection

/**
 * Every field has a default, so EvdaliaUiState() is the empty state before anything loads. The
 * fee is stored in minor units: with a two-decimal currency, 5_000 shows as 50.00.
 */
data class EvdaliaUiState(
    val groups: List<EvdaliaGroup> = emptyList(),
    val selectedId: String? = null,
    val selected: EvdaliaGroup? = null,
    val members: List<EvdaliaMember> = emptyList(),
    /** The members marked paid for the current period. */
    val paidMemberIds: Set<String> = emptySet(),
    val myMwCode: String = "",
    val currencyCode: String = "",
    val access: EvdaliaAccess = EvdaliaAccess(false),
    val busy: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val pendingReceipt: EvdaliaReceipt? = null,
    val dashboard: EvdaliaDashboard? = null,
    val projection: EvdaliaProjection? = null,
    /** Montant par défaut des frais (en unités mineures). */
    val defaultFeeMinor: Long = 5_000
)
