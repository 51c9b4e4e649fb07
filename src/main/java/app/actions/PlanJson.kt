/*
 * Turns a dream project and its phases into a JSON object, writing every timestamp as a year-month
 * string through formatYearMonth. goalToJson builds the phase array first, then the top-level
 * object that embeds it.
 */
package app.actions

import app.finance.DreamProject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar

/** Serializes a [DreamProject] plan to JSON, including the savings-only reach date. */
internal object PlanJson {

    @Throws(JSONException::class)
    fun goalToJson(project: DreamProject, currencyCode: String): JSONObject {
        // A missing phase end date is written as JSON null, so the endYm key is always present; a
        // missing monthly amount is written as 0.
        val phases = JSONArray()
        for (phase in project.phases) {
            phases.put(
                JSONObject()
                    .put("kind", phase.kind.name)
                    .put("startYm", formatYearMonth(phase.startEpochMs))
                    .put("endYm", phase.endEpochMs?.let { formatYearMonth(it) } ?: JSONObject.NULL)
                    .put("amountMinor", phase.amountMinor)
                    .put("monthlyMinor", phase.monthlyMinor ?: 0L)
                    .put("status", phase.status.name),
            )
        }
        // A null yieldPct is stored as JSON null, and monthsUntilReach is written under the
        // leverageMonths key.
        return JSONObject()
            .put("currency", currencyCode)
            .put("targetMinor", project.targetMinor)
            .put("constitutedMinor", project.constitutedMinor)
            .put("capacityMonthlyMinor", project.capacityMonthlyMinor)
            .put("yieldPct", project.yieldPct ?: JSONObject.NULL)
            .put("leverageMonths", project.monthsUntilReach)
            .put("reachYm", formatYearMonth(project.reachEpochMs))
            .put("savingsOnlyYm", formatYearMonth(project.savingsOnlyReachEpochMs))
            .put("phases", phases)
    }

    /**
     * Uses the default time zone; Calendar.MONTH counts from zero, so a value of 2 is written as
     * 03.
     */
    fun formatYearMonth(epochMs: Long): String {
        val c = Calendar.getInstance().apply { timeInMillis = epochMs }
        return "%04d-%02d".format(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1)
    }
}
