// Part of the local stand-in for the app's HTTP API (see LocalApiServer): moneywise_daf, the DAF
// advisor. Every one of its actions gives advice (an answer, a briefing, an acceleration plan, the
// annual report's narrative, a project's reading, a capacity narration, the question quota) and is
// behind the licence, which no caller of this stand-in ever holds: a known action from a signed-in
// caller is refused with license_required.
package moneywise.server

import org.json.JSONObject

class DafFunction {
    /** The actions that AdvisorClient sends, each with the body fields it needs. */
    private val actions = mapOf(
        "ask" to listOf("question", "context"),
        "briefing" to listOf("briefing"),
        "accelerate" to listOf("dossier"),
        "annual_report" to listOf("report"),
        "project_reading" to listOf("project"),
        "capacity" to listOf("advice", "currency"),
        "quota" to emptyList(),
    )

    fun handle(body: JSONObject, caller: Caller?): JSONObject {
        val fields = actions[body.optString("action")] ?: throw ApiError(400, "unknown_action")
        if (fields.any { !body.has(it) || body.isNull(it) }) throw ApiError(400, "bad_request")
        caller.required()
        // The licence stand-in grants none (moneywise_account reports its end as 0).
        throw ApiError(403, "license_required")
    }
}
