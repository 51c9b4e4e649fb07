package com.talrara.gestionfinancesperso.presentation.daf

import com.talrara.gestionfinancesperso.domain.model.CatalogZone
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.DafReview
import com.talrara.gestionfinancesperso.domain.model.DafSettings
import com.talrara.gestionfinancesperso.domain.model.MatchedOpportunity
import com.talrara.gestionfinancesperso.domain.usecase.InvestmentSimulation
import com.talrara.gestionfinancesperso.domain.usecase.RankedTrack
import app.finance.Access
import com.talrara.gestionfinancesperso.domain.model.LifeGoal
import app.ui.compose.DafAiUi

/** État de l'écran DAF : bilan du mois, pistes classées, simulateur et opportunités. */
data class DafUiState(
    val loading: Boolean = true,
    val currency: Currency? = null,
    val tab: DafTab = DafTab.REVIEW,
    val year: Int = 0,
    val month: Int = 0,
    val review: DafReview? = null,
    val settings: DafSettings = DafSettings(),
    val cushionSource: CushionSource = CushionSource.ESTIMATED,
    /** Clés des actions déjà appliquées pour le mois affiché. */
    val appliedActionKeys: Set<String> = emptySet(),
    val zone: CatalogZone? = null,
    val tracks: List<RankedTrack> = emptyList(),
    /** Code de piste maison → identifiant local. */
    val customTrackIds: Map<String, Long> = emptyMap(),
    val sharedTrackIds: Set<Long> = emptySet(),
    val maxRisk: Int = 3,
    val isPremium: Boolean = false,
    val opportunities: List<MatchedOpportunity> = emptyList(),
    val simulator: SimulatorForm = SimulatorForm(),
    val simulation: InvestmentSimulation? = null,
    val message: DafMessage? = null,
    /** Accès Pro ou essai, tel que le service d'accès le donne ; fermé tant qu'il n'a rien dit. */
    val access: Access = Access(trialEndsAtEpochMs = 0L),
    /** Synthèse et quota du conseiller IA. */
    val ai: DafAiUi = DafAiUi(),
    /** Le projet de vie suivi comme rêve, s'il y en a un. */
    val dreamGoal: LifeGoal? = null,
)
