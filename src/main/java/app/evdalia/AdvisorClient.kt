/*
 * Builds one JSON request per advisor action, posts it through the injected HttpClient to the
 * "moneywise_daf" endpoint and turns the reply into domain values. There are two failure styles.
 * accelerate and ask pass the reply through checkResponse and throw ApiException. The other
 * methods return null on a missing body, a non-2xx status or empty content. The class keeps no
 * state besides the client, so the calls can run in any order.
 */
package app.evdalia

import com.talrara.gestionfinancesperso.data.remote.DafAdvisorApi.ApiException

import app.core.parseAnswer
import app.core.parsePlan
import app.core.putNumber
import app.core.putScaled
import app.finance.AcceleratorPlan
import app.finance.AdvisorVerdict
import app.finance.AnnualReport
import app.finance.AssistantFacts
import app.finance.CapacityAdvice
import app.finance.ObjectiveCode
import app.finance.ReportNarrative
import app.finance.ReportObjective

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import javax.inject.Inject

import org.json.JSONArray
import org.json.JSONObject

/**
 * Endpoints IA de l'assistant. Construit les corps JSON, les envoie à
 * `moneywise_daf` et délègue le parsing aux contrats de domaine.
 */
class AdvisorClient @Inject constructor(private val http: HttpClient) {

    /** Plan d'accélération. Échoue ([ApiException]) si la réponse est en
     *  erreur ou ne contient pas de plan. */
    suspend fun accelerate(dossier: JSONObject, auto: Boolean): AcceleratorPlan {
        // The dossier is embedded unchanged under "dossier", next to the action name and the auto
        // flag.
        val body = JSONObject()
            .put("action", "accelerate")
            .put("auto", auto)
            .put("dossier", dossier)
        // After checkResponse the value is a 2xx body, because a non-2xx status or a missing body
        // has already thrown.
        val response = checkResponse(http.post(ENDPOINT, body))
        // A 2xx reply with no "plan" object is still treated as a failure. The full response goes
        // to parsePlan along with the plan.
        val plan = response.optJSONObject("plan")
            ?: throw ApiException("request_failed")
        return parsePlan(plan, response)
    }

    /** Bilan annuel commenté. null si la réponse est en erreur ou sans
     *  narration. */
    suspend fun annualReport(report: AnnualReport, country: String): ReportNarrative? {
        // Amounts here are sent in minor units as they are, unlike ask, which scales them.
        // savingsRatePct is the saved share of income: income 200000 and expense 150000 give 25.0.
        // Zero or negative income sends JSON null instead of dividing by zero. The dream's
        // projected date is formatted as year-month with SimpleDateFormat, which uses the JVM's
        // default time zone.
        val body = JSONObject().put("action", "annual_report").put(
            "report",
            JSONObject()
                .put("year", report.year)
                .put("partial", report.partial)
                .put("currency", report.currencyCode)
                .put("country", country)
                .put(
                    "totals",
                    JSONObject()
                        .put("income", report.incomeMinor)
                        .put("expense", report.expenseMinor)
                        .put("ristourne", report.ristourneMinor)
                        .put("exceptional", report.exceptionalIncomeMinor)
                        .put("previousIncome", report.previousIncomeMinor)
                        .put("previousExpense", report.previousExpenseMinor),
                )
                .put(
                    "savingsRatePct",
                    if (report.incomeMinor > 0L)
                        (report.incomeMinor - report.expenseMinor) * 100.0 / report.incomeMinor
                    else JSONObject.NULL,
                )
                .put(
                    "months",
                    JSONArray().apply {
                        // Each month becomes one entry, kept in the order of report.months.
                        for (m in report.months) {
                            put(JSONObject().put("income", m.incomeMinor).put("expense", m.expenseMinor).put("ristourne", m.ristourneMinor))
                        }
                    },
                )
                .put(
                    "categories",
                    JSONArray().apply {
                        // A missing changePct is sent as JSON null rather than being left out.
                        for (c in report.topCategories) {
                            put(
                                JSONObject().put("code", c.code).put("amount", c.amountMinor)
                                    .put("sharePct", c.sharePct)
                                    .put("changePct", c.changePct ?: JSONObject.NULL),
                            )
                        }
                    },
                )
                .put("drifts", JSONArray(report.drifts.map { it.code }))
                .put("peaks", JSONArray(report.findPeakMonths()))
                .put(
                    "dream",
                    report.dream?.let { dream ->
                        JSONObject().put("target", dream.targetMinor)
                            .put("constituted", dream.totalFundedMinor)
                            .put("required", dream.requiredMonthlyMinor ?: JSONObject.NULL)
                            .put("capacity", dream.capacityMonthlyMinor)
                            .put("verdict", dream.verdict.name)
                            .put(
                                "projectedYm",
                                dream.projectedDateEpochMs
                                    ?.let { SimpleDateFormat("yyyy-MM", Locale.US).format(Date(it.toLong())) }
                                    ?: JSONObject.NULL,
                            )
                    } ?: JSONObject.NULL,
                )
                .put("practices", JSONArray(report.practices.map { it.code.name }))
                .put(
                    "objectives",
                    JSONArray().apply {
                        for (o in report.objectives) {
                            // A null amount or month is sent as 0. optObjectives turns
                            // non-positive values back into null, so absence survives the round
                            // trip.
                            put(JSONObject().put("code", o.code.name).put("amount", o.amountMinor ?: 0L).put("month", o.month ?: 0))
                        }
                    },
                ),
        )
        // Unlike accelerate, errors are not thrown here, and every failure path below returns
        // null.
        val response = http.post("moneywise_daf", body)
        val raw = response.body ?: return null
        if (response.code !in 200..299) return null
        // A reply without a "narrative" object yields null. A missing summary becomes an empty
        // string through optString, and byAi marks the text as coming from the server.
        val n = raw.optJSONObject("narrative") ?: return null
        return ReportNarrative(
            summary = n.optString("summary"),
            practices = n.optStringList("practices"),
            objectives = n.optObjectives("objectives"),
            byAi = true,
        )
    }

    /** Question à l'assistant. Échoue ([ApiException]) si la réponse est en
     *  erreur ou ne contient pas de réponse. */
    suspend fun ask(question: String, facts: AssistantFacts, decimals: Int): AskResult {
        val body = JSONObject().put("action", "ask").put("question", question).put(
            "context",
            JSONObject().apply {
                // The factor is 10 to the power of decimals, so decimals 2 gives 100.0. It is
                // passed to every putScaled call together with the minor amount.
                val m = Math.pow(10.0, decimals.toDouble())
                put("currency", facts.currencyCode)
                put("country", facts.countryCode)
                putScaled(m, "incomeMonthly", facts.incomeMonthlyMinor)
                putScaled(m, "expenseMonthly", facts.expenseMonthlyMinor)
                putScaled(m, "savedMonthly", facts.savedMonthlyMinor)
                putScaled(m, "capacityMonthly", facts.capacityMonthlyMinor)
                putScaled(m, "investableMonthly", facts.investableMonthlyMinor)
                putScaled(m, "cushion", facts.cushionMinor)
                putScaled(m, "cushionTarget", facts.cushionTargetMinor)
                putNumber("cushionMonths", facts.cushionMonths)
                putNumber("debtRatioPct", facts.debtRatioPct)
                // The score is added only when present and is truncated to an Int.
                facts.score?.let { put("score", it.toInt()) }
                putScaled(m, "netWorth", facts.netWorthMinor)
                putScaled(m, "assetsTotal", facts.assetsTotalMinor)
                putScaled(m, "debtsTotal", facts.debtsTotalMinor)
                putScaled(m, "monthlyDebtPayment", facts.monthlyDebtPaymentMinor)
                putScaled(m, "assetIncomeMonthly", facts.assetIncomeMonthlyMinor)
                putScaled(m, "ristourneMonthly", facts.ristourneMonthlyMinor)
                putScaled(m, "dreamTarget", facts.dreamTargetMinor)
                putScaled(m, "dreamConstituted", facts.dreamConstitutedMinor)
                putScaled(m, "dreamRequiredMonthly", facts.dreamRequiredMonthlyMinor)
                // The stage is sent by its enum name only when it is set, while financing is
                // always sent, possibly as an empty array.
                facts.stage?.let { put("stage", it.name) }
                put("financing", JSONArray(facts.financing.map { it.name }))
            },
        )
        // Throws ApiException with the server's error code, or request_failed, when the status is
        // not 2xx or the body is missing.
        val response = checkResponse(http.post("moneywise_daf", body))
        val answer = response.optJSONObject("answer") ?: throw ApiException("request_failed")
        // Any provider other than "deepseek_flash", including a missing one read as an empty
        // string, gives FALLBACK whatever "verified" says. Otherwise, verified true gives AI and
        // anything else gives AI_UNVERIFIED.
        val verdict = when {
            response.optString("provider") != "deepseek_flash" -> AdvisorVerdict.FALLBACK
            answer.optBoolean("verified", false) -> AdvisorVerdict.AI
            else -> AdvisorVerdict.AI_UNVERIFIED
        }
        // When the fields are missing, remaining defaults to 0 and limit to 10.
        return AskResult(
            answer = parseAnswer(answer, verdict),
            remaining = response.optInt("remaining", 0),
            limit = response.optInt("limit", 10),
        )
    }

    /** Lecture d'un projet. null si la réponse est en erreur, absente ou
     *  vide. */
    suspend fun projectReading(project: JSONObject): String? {
        val response = http.post(
            "moneywise_daf",
            JSONObject().put("action", "project_reading").put("project", project),
        )
        val body = response.body ?: return null
        // isNull is true both for an absent key and for an explicit JSON null, so each of those
        // returns null. A blank reading also returns null on the next line.
        if (response.code !in 200..299 || body.isNull("reading")) return null
        return body.optString("reading").takeUnless { it.isBlank() }
    }

    /** Accroche du jour. null si la réponse est en erreur ou si le titre ou
     *  le texte est vide. */
    suspend fun briefing(briefing: JSONObject): Briefing? {
        val body = JSONObject().put("action", "briefing").put("briefing", briefing)
        val response = http.post("moneywise_daf", body)
        val raw = response.body ?: return null
        if (response.code !in 200..299) return null
        val b = raw.optJSONObject("briefing") ?: return null
        // optString yields an empty string for a missing key, so a missing headline or text fails
        // the blank check below.
        val headline = b.optString("headline")
        val text = b.optString("text")
        if (headline.isBlank() || text.isBlank()) return null
        return Briefing(headline, text)
    }

    /** Quota de questions (restant, limite), ou null si le serveur ne le
     *  fournit pas. */
    suspend fun askQuota(): Pair<Int, Int>? {
        // Sends the same "quota" action as quota() but reads different keys, askRemaining and
        // askLimit, with a limit fallback of 10.
        val body = JSONObject().put("action", "quota")
        val response = http.post("moneywise_daf", body)
        val data = response.body ?: return null
        // The presence of askRemaining decides the result. A 2xx reply with only askLimit still
        // returns null, while {askRemaining: 4} gives 4 to 10.
        return if (response.code !in 200..299 || !data.has("askRemaining")) null
        else data.optInt("askRemaining", 0) to data.optInt("askLimit", 10)
    }

    /** Narration du conseil de capacité. null si la réponse est en erreur,
     *  déterministe ou vide. */
    suspend fun capacityAdvice(advice: CapacityAdvice, currency: String): String? {
        // The local advice, including its own narrative, is sent for the server to rewrite.
        val body = JSONObject().put("action", "capacity").put("currency", currency).put(
            "advice",
            JSONObject().apply {
                put("canAfford", advice.canAfford)
                put("availableMinor", advice.availableMinor)
                put("shortfallMinor", advice.shortfallMinor)
                put("tips", JSONArray(advice.tips))
                put("narrative", advice.narrative)
            },
        )
        val response = http.post("moneywise_daf", body)
        val data = response.body ?: return null
        // A reply tagged with provider "deterministic" counts as having no narration and yields
        // null, as does a blank narrative.
        if (response.code !in 200..299 || data.optString("provider") == "deterministic") return null
        return data.optString("narrative").takeUnless { it.isBlank() }
    }

    /** Quota conversationnel et disponibilité trimestrielle. */
    suspend fun quota(): Quota? {
        val body = JSONObject().put("action", "quota")
        // Unlike askQuota, this method does not check that the keys are present. A 2xx body with
        // none of them gives Quota(0, LIMIT_FALLBACK, false), that is, limit 3 rather than 10.
        val response = http.post(ENDPOINT, body)
        val data = response.body ?: return null
        if (response.code !in 200..299) return null
        return Quota(
            data.optInt("remaining", 0),
            data.optInt("limit", LIMIT_FALLBACK),
            data.optBoolean("quarterAvailable", false),
        )
    }

    /** Corps d'une réponse 2xx ; sinon [ApiException] avec le code d'erreur
     *  du serveur, ou `request_failed` à défaut. */
    private fun checkResponse(response: HttpResult): JSONObject {
        // Shared by accelerate and ask. The body is returned only when the status is 2xx and the
        // body is present.
        val body = response.body
        if (response.code in 200..299 && body != null) return body
        // A missing body or a missing "error" field both end up as the blank string, which maps to
        // request_failed.
        val error = body?.optString("error") ?: ""
        throw ApiException(if (error.isBlank()) "request_failed" else error)
    }

    /** Chaînes non vides du tableau [key] ; liste vide s'il est absent. */
    private fun JSONObject.optStringList(key: String): List<String> {
        // An absent or non-array value gives an empty list. Null or blank elements are dropped, so
        // indices in the result may not match the source array.
        val array = optJSONArray(key) ?: return emptyList()
        val list = ArrayList<String>()
        for (i in 0 until array.length()) {
            val s = array.optString(i)
            if (!s.isBlank()) list.add(s)
        }
        return list
    }

    /** The objectives of [key], `{code, amount, month}` as they are sent; unknown codes are skipped. */
    private fun JSONObject.optObjectives(key: String): List<ReportObjective> {
        val array = optJSONArray(key) ?: return emptyList()
        return (0 until array.length()).mapNotNull { i ->
            val o = array.optJSONObject(i) ?: return@mapNotNull null
            // valueOf throws for an unknown name, and runCatching turns that into null so the
            // entry is skipped. A missing code is read as an empty string and is skipped the same
            // way.
            val code = runCatching { ObjectiveCode.valueOf(o.optString("code")) }.getOrNull() ?: return@mapNotNull null
            // An amount or month that is absent, zero or negative becomes null, which mirrors how
            // annualReport sends null as 0.
            ReportObjective(code, o.optLong("amount").takeIf { it > 0L }, month = o.optInt("month").takeIf { it > 0 })
        }
    }

    private companion object {
        /**
         * The other methods spell this value as a literal, so editing the constant alone changes
         * only accelerate and quota.
         */
        const val ENDPOINT = "moneywise_daf"
        /**
         * Used only by quota(). askQuota and ask fall back to 10 instead.
         */
        const val LIMIT_FALLBACK = 3
    }
}
