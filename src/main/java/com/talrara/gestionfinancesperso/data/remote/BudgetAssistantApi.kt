package com.talrara.gestionfinancesperso.data.remote

import com.talrara.gestionfinancesperso.domain.model.BudgetAssistantInput
import com.talrara.gestionfinancesperso.domain.util.BudgetPromptBuilder
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/** Plan de budget et quota côté cloud (licence active requise). Appels bloquants : l'appelant passe sur IO. */
@Singleton
class BudgetAssistantApi @Inject constructor() {

    sealed class Reply {
        data class Plan(val rawPlanJson: String, val remaining: Int?, val limit: Int?) : Reply()
        data class Quota(val remaining: Int, val limit: Int) : Reply()
        data object QuotaExhausted : Reply()
        data object LicenseRequired : Reply()
        data object Unavailable : Reply()
    }

    fun quota(userCode: String): Reply = call(JSONObject().put("action", "quota").put("userCode", userCode)) { body ->
        Reply.Quota(body.optInt("remaining", 0), body.optInt("limit", 0))
    }

    fun plan(userCode: String, input: BudgetAssistantInput): Reply {
        val payload = JSONObject()
            .put("action", "plan")
            .put("userCode", userCode)
            .put("currency", input.currencyCode)
            .put("prompt", BudgetPromptBuilder.prompt(input))
        return call(payload) { body ->
            val plan = body.optJSONObject("plan") ?: return@call Reply.Unavailable
            Reply.Plan(plan.toString(), body.optInt("remaining", 0), body.optInt("limit", 0))
        }
    }

    private fun call(payload: JSONObject, onOk: (JSONObject) -> Reply): Reply {
        if (!MoneywiseConfig.hasApiUrl) return Reply.Unavailable
        return runCatching {
            val connection = (URL("${MoneywiseConfig.apiBaseUrl}/moneywise_budget_assistant").openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                connectTimeout = 12_000
                readTimeout = 30_000
            }
            connection.outputStream.use { it.write(payload.toString().toByteArray(Charsets.UTF_8)) }
            when (connection.responseCode) {
                in 200..299 -> onOk(JSONObject(connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }))
                402, 403 -> Reply.LicenseRequired
                429 -> Reply.QuotaExhausted
                else -> Reply.Unavailable
            }
        }.getOrDefault(Reply.Unavailable)
    }
}
