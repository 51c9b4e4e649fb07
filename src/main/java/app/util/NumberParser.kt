package app.util

import java.util.regex.Pattern

/**
 * Parseur numérique tolérant aux formats régionaux mixtes.
 *
 * Accepte :
 *   - "1 234,56"   → 1234.56  (espace insécable ou normale comme séparateur de milliers)
 *   - "1.234,56"   → 1234.56  (point = milliers, virgule = décimale, ex. de)
 *   - "1,234.56"   → 1234.56  (virgule = milliers, point = décimale, ex. US)
 *   - "8039,42"    → 8039.42  (virgule = décimale, pas de séparateur de milliers)
 *   - "8039.42"    → 8039.42  (point = décimale)
 *   - "1234"       → 1234.0   (entier sans décimale)
 */
object NumberParser {

    /** Renvoie un [Double] ou null si la chaîne n'est pas un nombre valide. */
    fun parseLocalizedDouble(token: String): Double? {
        // Normalise les espaces insécables et fines
        val s = token.trim()
            .replace('\u00A0', ' ')
            .replace(Regex("[\u202F\u2009]"), " ")
        // Trimming happens before the non-breaking and thin spaces become plain spaces, so such
        // spaces at the ends stay in the string and the parse fails with null.
        if (s.isEmpty()) return null

        // Cas 1 : espaces ou points comme séparateurs de milliers (formats FR/DE)
        // Ex : "1 234,56", "1.234,56" ou "10 500"
        val spaceMillieri = Pattern.compile("^(\\d{1,3}([.\\s]\\d{3})+)([.,]\\d+)?$")
        // A lone dot followed by exactly three digits is read as thousands: "1.234" gives 1234.0,
        // not 1.234.
        val spaceMatch = spaceMillieri.matcher(s)
        if (spaceMatch.matches()) {
            // Example: "1.234,56" gives intPart "1234" and decPart "56", so the result is 1234.56.
            val intPart = spaceMatch.group(1)!!.replace(".", "").replace(" ", "")
            // Group 3 starts with its separator, which substring(1) strips.
            val decPart = spaceMatch.group(3)?.takeIf { it.isNotEmpty() }?.substring(1) ?: ""
            val normalized = if (decPart.isNotEmpty()) "$intPart.$decPart" else intPart
            return normalized.toDoubleOrNull()
        }

        // Cas 2 : virgule comme séparateur de milliers, point décimal (format US)
        // Ex : "1,234.56" ou "10,500"
        val pointMillieri = Pattern.compile("^(\\d{1,3}(,\\d{3})+)(\\.\\d+)?$")
        val pointMatch = pointMillieri.matcher(s)
        // A bare "1,234" never matches case 1, which allows only dot or space between groups, so
        // it is parsed here as 1234.0.
        if (pointMatch.matches()) {
            // Vire les virgules milliers, garde le point décimal
            val normalized = s.replace(",", "")
            return normalized.toDoubleOrNull()
        }

        // Cas 3 : virgule décimale sans séparateur de milliers (format FR simple)
        // Ex : "8039,42" → remplace virgule par point
        val simple = s.replace(',', '.')
        // Mixed input that matches neither pattern ends here, e.g. "12,34.5" becomes "12.34.5" and
        // yields null.
        return simple.toDoubleOrNull()
    }
}
