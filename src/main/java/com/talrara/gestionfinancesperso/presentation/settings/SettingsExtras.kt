package com.talrara.gestionfinancesperso.presentation.settings

import com.talrara.gestionfinancesperso.domain.model.CatalogSyncPlan
import com.talrara.gestionfinancesperso.domain.util.UpdateStatus

/** Aperçu de l'état des mises à jour, du catalogue et des soldes par compte. */
data class SettingsExtras(
    val update: UpdateStatus = UpdateStatus.Idle,
    /** Plan de synchronisation du catalogue, null tant qu'absent. */
    val catalogPlan: CatalogSyncPlan? = null,
    /** Vérification du catalogue en cours. */
    val catalogChecking: Boolean = false,
    val catalogApplying: Boolean = false,
    /** VRAI si le catalogue est déjà à jour. */
    val catalogUpToDate: Boolean = false,
    val balances: Map<Long, Long> = emptyMap(),
    val sponsorSaved: Boolean = false,
    /** Code d'erreur du dernier code parrain refusé. */
    val sponsorError: String? = null,
    /** VRAI si l'app a été installée depuis Google Play. */
    val installedFromPlay: Boolean = false,
    /** Identifiant de l'app installée. */
    val packageName: String = "",
    val debugBuild: Boolean = false
)
