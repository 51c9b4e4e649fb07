package app.finance

/**
 * Référentiel pays : codes ISO à 2 et 3 lettres, nom FR/EN, devise et drapeau
 * emoji pour l'affichage.
 */
data class Country(
    val iso2: String,
    val iso3: String,
    val nameFr: String,
    val nameEn: String,
    val currencyCode: String,
    val flagEmoji: String,
)
