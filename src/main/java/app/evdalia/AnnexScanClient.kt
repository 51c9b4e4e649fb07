/*
 * Sends OCR lines, with their positions, to the "moneywise_annex_scan" backend endpoint and turns
 * the rows it sends back into AnnexRow values. The reply's quota fields ("remaining", "limit") are
 * copied into the PageResult on success and on failure. A failure yields an empty page with an
 * error code. On success each amount in major units is scaled to minor units using the currency's
 * decimal count.
 */
package app.evdalia

import app.finance.AnnexRow
import app.image.OcrLine
import kotlin.math.pow
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject

/**
 * Envoie les lignes OCR structurées au backend serverless, qui les fait lire par une IA
 * et renvoie les lignes validées. Les montants arrivent en unités majeures → on les
 * convertit en unités mineures à partir des décimales réelles de la devise circulante.
 */
class AnnexScanClient @Inject constructor(private val http: HttpClient) {

    /** @param decimals décimales de la devise circulante (1 => ×10, 2 => ×100, 0 => ×1). */
    suspend fun scanAnnexLines(lines: List<OcrLine>, decimals: Int): PageResult<AnnexRow> {
        val reqLines = JSONArray()
        // Only the first 700 lines are sent, and any lines after that are silently dropped.
        lines.take(700).forEach { l ->
            reqLines.put(JSONObject()
                .put("text", l.text).put("x", l.x).put("y", l.y).put("w", l.width).put("h", l.height))
        }
        val body = JSONObject().put("action", "read").put("lines", reqLines)
        val resp = http.post("moneywise_annex_scan", body)
        val json = resp.body
        // Quota is read before the status check so that it still reaches the caller when the call
        // fails.
        val remaining = if (json != null && json.has("remaining")) json.optInt("remaining") else null
        val limit = if (json != null && json.has("limit")) json.optInt("limit") else null
        // The error code is the server's "error" text if it is not blank, else
        // "network_unreachable" when the code is 0, else "ai_error".
        if (resp.code !in 200..299 || json == null) {
            val err = json?.optString("error").orEmpty()
            return PageResult(emptyList(), remaining, limit,
                err.ifBlank { if (resp.code == 0) "network_unreachable" else "ai_error" })
        }
        // For example, decimals 2 gives a scale of 100, so 12.5 becomes 1250, and decimals 0 gives
        // 1.
        val scale = 10.0.pow(decimals).toLong()
        val arr = json.optJSONArray("rows") ?: JSONArray()
        val rows = ArrayList<AnnexRow>(arr.length())
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            fun major(key: String): Long? =
                if (o.isNull(key) || !o.has(key)) null else Math.round(o.optDouble(key) * scale).takeIf { it > 0 }
            rows.add(
                AnnexRow(
                    index = i,
                    turn = if (o.isNull("turn")) null else o.optInt("turn").takeIf { it > 0 },
                    month = o.optString("month").takeIf { it.isNotBlank() && it != "null" },
                    grade = o.optString("grade").takeIf { it.isNotBlank() && it != "null" },
                    name = o.optString("name"),
                    contributionMinor = major("contribution"),
                    payoutMinor = major("payout"),
                    groupMinor = major("group"),
                    phone = o.optString("phone").takeIf { it.isNotBlank() && it != "null" },
                    include = true,
                )
            )
        }
        return PageResult(rows, remaining, limit, null)
    }
}
