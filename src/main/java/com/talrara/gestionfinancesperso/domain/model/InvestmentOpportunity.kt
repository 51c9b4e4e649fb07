package com.talrara.gestionfinancesperso.domain.model

/**
 * Une opportunité de placement.
 */
data class InvestmentOpportunity(
    val id: String,
    val countryCode: String,
    val title: String,
    val sector: String,
    val yieldMinPct: Double,   // rendement — bas
    val yieldMaxPct: Double,   // rendement — haut
    val riskLevel: Int,
    val horizonDays: Int,      // durée d'immobilisation
    val liquidityScore: Int,
    val sourceLabel: String,   // origine de la donnée
    val fetchedAtEpochMs: Long
)
