/*
 * Pulls an invite code out of pasted text or links, and builds a store link whose referrer carries
 * a code in the form extractCode reads back.
 */
package app.budget3

import java.net.URLDecoder
import java.net.URLEncoder

object InviteCodes {
    private val validCodePattern = Regex("^[A-Z0-9][A-Z0-9-]{5,20}$")
    private val tnCodePattern = Regex("\\b(TN-[A-Z0-9]{6,12})\\b")

    fun extractCode(input: String?): String? {
        val raw = input.orEmpty().trim()
        if (raw.isEmpty()) return null
        var value = raw
        // Decode up to twice so doubly encoded links are handled too
        repeat(2) {
            value = runCatching { URLDecoder.decode(value, "UTF-8") }.getOrDefault(value)
        }
        val kvMatch = Regex("evdalia_invite=([A-Za-z0-9-]{6,24})").find(value)
        val explicit = kvMatch?.groupValues?.get(1)
            ?: tnCodePattern.find(value)?.groupValues?.get(1)
            ?: raw.uppercase().takeIf { validCodePattern.matches(it) }
        // A code starting with LOC- yields null.
        return explicit?.uppercase()?.takeIf { !it.startsWith("LOC-") }
    }

    fun buildPlayStoreLink(packageId: String?, code: String): String {
        val normalized = code.trim().uppercase()
        // Encoding keeps the key and code in one referrer value.
        val referrer = URLEncoder.encode("evdalia_invite=$normalized", "UTF-8")
        return "https://play.google.com/store/apps/details?id=$packageId&referrer=$referrer"
    }

}
