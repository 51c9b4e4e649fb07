/*
 * Converts audit-event JSON into HistoryEntry values. flattenJson turns the nested "before" and
 * "after" objects into flat maps from dotted keys to text, which lets the entry show field-level
 * values. optNonBlankString reduces missing, null or blank text fields to null.
 */
package app.evdalia

import app.finance.HistoryEntry

import org.json.JSONObject

object RemoteJsonParser {

    /**
     * Aplatit les données JSON en clé.sous-clé -> valeur texte.
     */
    fun flattenJson(json: JSONObject?, prefix: String): Map<String, String> {
        // A null object yields an empty map rather than an error.
        if (json == null) return emptyMap()
        val result = mutableMapOf<String, String>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            when (val value = json.opt(key)) {
                is JSONObject -> result.putAll(flattenJson(value, "$prefix$key."))
                // Null values are stored as "—", and every other value, arrays included, is stored
                // via toString().
                null, JSONObject.NULL -> result["$prefix$key"] = "—"
                else -> result["$prefix$key"] = value.toString()
            }
        }
        return result
    }

    /**
     * Parse un objet JSON d'événement d'audit en [HistoryEntry].
     */
    fun parseAuditEvent(json: JSONObject): HistoryEntry? {
        val id = json.optString("id")
        // Events without a usable id are dropped by returning null.
        if (id.isNullOrBlank()) return null

        // A missing timestamp becomes 0.
        val at = json.optLong("at", 0L)
        val kind = json.optString("kind")
        val status = json.optString("status")
        val label = json.optNonBlankString("label")
        val targetName = json.optNonBlankString("targetName")
        val decidedByName = json.optNonBlankString("decidedByName")

        // A missing or non-object "before" or "after" gives an empty map.
        val before = flattenJson(json.optJSONObject("before"), "")
        val after = flattenJson(json.optJSONObject("after"), "")

        return HistoryEntry(
            id = id,
            atEpochMs = at,
            kind = kind,
            status = status,
            label = label,
            targetName = targetName,
            decidedByName = decidedByName,
            before = before,
            after = after
        )
    }

    fun JSONObject.optNonBlankString(key: String): String? {
        if (!has(key) || isNull(key)) return null
        val value = optString(key)
        return value.takeIf { it.isNotBlank() }
    }
}
