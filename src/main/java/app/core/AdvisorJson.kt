/*
 * Turns advisor JSON into app.finance answer and plan objects, and offers two helpers that write
 * optional numbers into JSON. Parsing is lenient. The opt* readers give empty strings, zero or
 * defaults for missing keys. Array entries that are not objects are skipped. An unknown enum name
 * either falls back, as a metric unit becoming COUNT, or drops the entry, as a lever with an
 * unknown type. The private optLongOrNull and strings helpers stop absent values and missing
 * arrays from throwing.
 */
package app.core

import app.finance.AcceleratorLever
import app.finance.AcceleratorPlan
import app.finance.AdvisorVerdict
import app.finance.AnswerBlock
import app.finance.AssistantAnswer
import app.finance.Bullets
import app.finance.LeverType
import app.finance.Metric
import app.finance.MetricUnit
import app.finance.Paragraph
import app.finance.Table
import org.json.JSONArray
import org.json.JSONObject

/** Puts [minor] in major units ([m] is 10^decimals); nothing when it is unknown. */
fun JSONObject.putScaled(m: Double, key: String, minor: Long?) {
    // Division turns minor units into major ones: with m = 100, 12345 becomes 123.45. A null minor
    // leaves the key out rather than writing JSON null.
    if (minor != null) put(key, minor / m)
}

/** Puts [value] when it is known. */
fun JSONObject.putNumber(key: String, value: Double?) {
    // A null leaves the key absent, so readers see it as missing, not as JSON null.
    if (value != null) put(key, value)
}

/**
 * An advisor's answer, `{title, blocks: [{type: paragraph|metric|bullets|table, ...}]}`; a block of
 * an unknown type is skipped.
 */
fun parseAnswer(answer: JSONObject, verdict: AdvisorVerdict): AssistantAnswer {
    val blocks = ArrayList<AnswerBlock>()
    // A missing or non-array blocks field gives an empty loop, so the answer then carries only its
    // title.
    val array = answer.optJSONArray("blocks") ?: JSONArray()
    for (i in 0 until array.length()) {
        val b = array.optJSONObject(i) ?: continue
        // A missing type reads as an empty string, which matches no branch, so the block is
        // dropped. A missing or unknown metric unit makes valueOf throw, and runCatching turns
        // that into COUNT.
        when (b.optString("type")) {
            "paragraph" -> blocks += Paragraph(b.optString("text"))
            "metric" -> blocks += Metric(
                b.optString("label"),
                b.optDouble("value", 0.0),
                runCatching { MetricUnit.valueOf(b.optString("unit")) }.getOrDefault(MetricUnit.COUNT),
            )
            "bullets" -> blocks += Bullets(b.optJSONArray("items").strings())
            "table" -> {
                val rows = b.optJSONArray("rows") ?: JSONArray()
                // Each row goes through strings(), so a row that is not an array becomes an empty
                // row. Header and row lengths are not compared.
                blocks += Table(b.optJSONArray("headers").strings(), (0 until rows.length()).map { rows.optJSONArray(it).strings() })
            }
        }
    }
    return AssistantAnswer(answer.optString("title"), blocks, verdict)
}

/**
 * An acceleration plan, as PlanSyncContinuation stores it: [plan] holds the diagnostic, the levers
 * and the risks, [response] the provider, the quota left and the creation time.
 */
fun parsePlan(plan: JSONObject, response: JSONObject): AcceleratorPlan {
    val levers = ArrayList<AcceleratorLever>()
    val array = plan.optJSONArray("levers") ?: JSONArray()
    for (i in 0 until array.length()) {
        val l = array.optJSONObject(i) ?: continue
        // A lever whose type is missing or not a LeverType name is skipped. Otherwise refId and
        // why default to empty, and the numeric fields to null when absent or JSON null.
        val type = runCatching { LeverType.valueOf(l.optString("type")) }.getOrNull() ?: continue
        levers += AcceleratorLever(
            type,
            l.optString("refId"),
            l.optLongOrNull("monthlyMinor"),
            l.optLongOrNull("pct")?.toInt(),
            l.optString("why"),
            l.optLongOrNull("monthsSooner")?.toInt(),
            if (l.isNull("yieldMinPct")) null else l.optDouble("yieldMinPct"),
            if (l.isNull("yieldMaxPct")) null else l.optDouble("yieldMaxPct"),
            l.optLongOrNull("risk")?.toInt(),
        )
    }
    // Plan content comes from plan and provider data from response. remaining defaults to 0 and
    // createdAtEpochMs to the current time when absent. The two false flags are set here, not
    // read.
    return AcceleratorPlan(
        plan.optString("diagnostic"),
        levers,
        plan.optJSONArray("risks").strings(),
        response.optString("provider"),
        response.optInt("remaining", 0),
        false,
        false,
        response.optLong("createdAtEpochMs", System.currentTimeMillis()),
    )
}

/**
 * isNull is true for both a missing key and a JSON null, so both give null instead of optLong's 0.
 */
private fun JSONObject.optLongOrNull(key: String): Long? = if (isNull(key)) null else optLong(key)

/**
 * A null receiver gives a length of 0, so the !! inside is reached only when the array exists.
 */
private fun JSONArray?.strings(): ArrayList<String> =
    (0 until (this?.length() ?: 0)).mapTo(ArrayList()) { this!!.optString(it) }
