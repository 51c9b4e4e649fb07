package com.talrara.gestionfinancesperso.domain.model

// --- Country ---

/**
 * Pays : codes [iso2] et [iso3], noms [nameFr] et [nameEn],
 * devise [currencyCode] et drapeau [flagEmoji].
 */
data class Country(
    val iso2: String,
    val iso3: String,
    val nameFr: String,
    val nameEn: String,
    val currencyCode: String,
    val flagEmoji: String,
)
