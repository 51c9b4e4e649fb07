package com.talrara.gestionfinancesperso.data.local

import com.talrara.gestionfinancesperso.data.local.entity.CountryEntity
import java.text.Collator
import java.util.Currency
import java.util.Locale

/**
 * Catalogue des pays métier = ISO 3166 complet (Locale.getISOCountries()) :
 * le code à 3 lettres est dérivé via Locale, et la devise est celle de la
 * Locale du pays, sauf surcharges explicites (zone CFA notamment).
 * Triés par nom français.
 */
object CountrySeeder {

    // Surcharges de devise par pays : zones CFA (BEAC → XAF, BCEAO → XOF) et RDC.
    internal val OVERRIDES = mapOf(
        "CG" to "XAF", "CM" to "XAF", "GA" to "XAF", "CF" to "XAF", "TD" to "XAF", "GQ" to "XAF",
        "CD" to "CDF",
        "SN" to "XOF", "CI" to "XOF", "BJ" to "XOF", "BF" to "XOF", "ML" to "XOF",
        "NE" to "XOF", "TG" to "XOF", "GW" to "XOF",
    )

    /**
     * One entity per code from Locale.getISOCountries(), sorted by French name lowercased, in a
     * French Collator's order (É with E, not after Z). A blank display name falls back to the ISO2
     * code, so names are never empty.
     */
    fun iso3166Countries(): List<CountryEntity> =
        Locale.getISOCountries()
            .map { iso2 ->
                val locale = Locale("", iso2)
                val currency = resolveCurrency(iso2, locale)
                CountryEntity(
                    iso2 = iso2,
                    iso3 = iso2ToIso3(iso2),
                    nameFr = locale.getDisplayCountry(Locale.FRENCH).ifBlank { iso2 },
                    nameEn = locale.getDisplayCountry(Locale.ENGLISH).ifBlank { iso2 },
                    currencyCode = currency,
                    flagEmoji = flagEmoji(iso2),
                )
            }
            .sortedWith(compareBy(Collator.getInstance(Locale.FRENCH)) { it.nameFr.lowercase(Locale.FRENCH) })

    /** Drapeau emoji depuis un code ISO2 (« FR » → 🇫🇷) ; vide si la longueur n'est pas 2. */
    fun flagEmoji(iso2: String): String {
        if (iso2.length != 2) return ""
        // Uppercasing lets "fr" produce the same flag as "FR".
        val upper = iso2.uppercase(Locale.ROOT)
        // Indicateurs régionaux : 'A' correspond à U+1F1E6.
        val cp1 = Character.codePointAt(upper, 0) + (0x1F1E6 - 'A'.code)
        // Each letter is shifted into the regional-indicator range: 'F' (0x46) + (0x1F1E6 - 0x41)
        // = U+1F1EB, 'R' gives U+1F1F7, and the pair renders as 🇫🇷.
        val cp2 = Character.codePointAt(upper, 1) + (0x1F1E6 - 'A'.code)
        // These code points are above U+FFFF, so each toChars call returns a surrogate pair.
        return String(Character.toChars(cp1)) + String(Character.toChars(cp2))
    }

    // Devise par défaut : XAF si la Locale ne permet pas de la déterminer.
    private fun resolveCurrency(iso2: String, locale: Locale): String {
        // Overrides take precedence over the Locale lookup. The key is uppercased so lowercase
        // input still matches.
        OVERRIDES[iso2.uppercase(Locale.ROOT)]?.let { return it }
        return try {
            // Currency.getInstance throws for an unsupported country and returns null for a region
            // with no currency. Both cases end in XAF.
            Currency.getInstance(locale)?.currencyCode ?: "XAF"
        } catch (e: Exception) {
            "XAF"
        }
    }

    private fun iso2ToIso3(iso2: String): String =
        try {
            // isO3Country throws MissingResourceException when no 3-letter code exists. That case
            // and a blank result both keep the ISO2 code.
            Locale("", iso2).isO3Country.ifBlank { iso2 }
        } catch (e: Exception) {
            iso2
        }
}
