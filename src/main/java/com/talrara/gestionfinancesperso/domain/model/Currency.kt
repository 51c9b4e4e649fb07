package com.talrara.gestionfinancesperso.domain.model

/**
 * Modèle métier pur : code ISO, code numérique, nom, symbole et
 * nombre de décimales ("minor units") d'une devise.
 */
data class Currency(
    val isoCode: String,
    val numericCode: Int,
    val name: String,
    val symbol: String,
    val minorUnits: Int
)
