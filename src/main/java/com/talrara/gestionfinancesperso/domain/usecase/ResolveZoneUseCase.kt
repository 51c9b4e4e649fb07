package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.CatalogZone

import javax.inject.Inject

/**
 * Dérive la zone à partir du pays (ISO 3166 alpha-2) puis de la devise
 * (ISO 4217). Retourne `null` si aucune zone ne correspond (ex. liste vide).
 *
 * Ordre : pays, puis devise, puis zone par défaut.
 */
class ResolveZoneUseCase @Inject constructor() {

    operator fun invoke(
        zones: List<CatalogZone>,
        countryIso2: String?,
        currencyCode: String?,
    ): CatalogZone? {
        // Trimmed and uppercased, so " fr " is compared as "FR". Null becomes empty.
        val country = countryIso2?.trim()?.uppercase().orEmpty()
        val currency = currencyCode?.trim()?.uppercase().orEmpty()
        // The first matching zone in list order wins. An empty country or currency skips its step.
        // Without a default zone the result is null.
        return zones.firstOrNull { country.isNotEmpty() && country in it.countries }
            ?: zones.firstOrNull { currency.isNotEmpty() && currency in it.currencies }
            ?: zones.firstOrNull { it.isDefault }
    }
}
