package com.talrara.gestionfinancesperso.data.ai

import com.talrara.gestionfinancesperso.data.license.LicenseGateway
import com.talrara.gestionfinancesperso.data.nano.GeminiNanoClient
import com.talrara.gestionfinancesperso.data.remote.BudgetAssistantApi
import com.talrara.gestionfinancesperso.domain.model.BudgetAssistantInput
import com.talrara.gestionfinancesperso.domain.model.BudgetPlan
import com.talrara.gestionfinancesperso.domain.model.NanoAvailability
import com.talrara.gestionfinancesperso.domain.model.PlanSource
import com.talrara.gestionfinancesperso.domain.usecase.BuildBudgetPlanUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ValidateBudgetPlanUseCase
import com.talrara.gestionfinancesperso.domain.util.BudgetPromptBuilder
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sélection / exécution de la source du plan :
 *  - RULES      : règles locales uniquement
 *  - ON_DEVICE  : Gemini Nano sur l'appareil
 *  - CLOUD      : API distante (licence active, quota limité)
 *
 * Toute difficulté (IA absente, réponse illisible, quota dépassé, licence manquante) bascule
 * sur les règles locales, avec la raison du repli dans le résultat.
 */
@Singleton
class BudgetAssistantEngine @Inject constructor(
    private val nano: GeminiNanoClient,
    private val api: BudgetAssistantApi,
    private val license: LicenseGateway,
    private val rules: BuildBudgetPlanUseCase,
    private val validate: ValidateBudgetPlanUseCase
) {

    /** Indicateurs pour l'UI : Nano dispo, cloud autorisé, et quota restant si connu. */
    data class Availability(val onDevice: Boolean, val pro: Boolean, val remaining: Int?, val limit: Int?)

    suspend fun availability(): Availability {
        val onDevice = nano.availability() == NanoAvailability.AVAILABLE
        val pro = license.isPremiumActive()
        /**
         * Without premium, the quota call is skipped and both counts stay null.
         */
        if (!pro) return Availability(onDevice, false, null, null)
        val code = license.ensureUserCode()
        val q = withContext(Dispatchers.IO) { api.quota(code) }
        return when (q) {
            is BudgetAssistantApi.Reply.Quota -> Availability(onDevice, true, q.remaining, q.limit)
            // This reply is an object with no counts, so remaining is set to 0 and the limit to
            // the fixed value 5.
            BudgetAssistantApi.Reply.QuotaExhausted -> Availability(onDevice, true, 0, 5)
            else -> Availability(onDevice, true, null, null)
        }
    }

    /** Raison d'un repli sur les règles locales (NONE si le plan vient bien de la source demandée). */
    enum class Fallback { NONE, AI_UNAVAILABLE, AI_UNREADABLE, QUOTA_EXHAUSTED, LICENSE_REQUIRED }

    /** Résultat d'une génération : le plan + ce qui s'est passé (fallback) + le quota cloud si connu. */
    data class Outcome(
        val plan: BudgetPlan,
        val fallback: Fallback,
        val remaining: Int?,
        val limit: Int?
    )

    suspend fun generate(input: BudgetAssistantInput, source: PlanSource): Outcome = when (source) {
        /**
         * Rule plans are returned as they are; only AI plans go through validate.
         */
        PlanSource.RULES -> Outcome(rules(input), Fallback.NONE, null, null)

        PlanSource.ON_DEVICE -> {
            val raw = nano.generate(BudgetPromptBuilder.prompt(input))
            val plan = raw?.let { BudgetPlanJson.parse(it, input, PlanSource.ON_DEVICE) }
            when {
                // Keep this check before the plan check: when raw is null, plan is also null, and
                // swapping them would report AI_UNREADABLE instead of AI_UNAVAILABLE.
                raw == null -> Outcome(rules(input), Fallback.AI_UNAVAILABLE, null, null)
                plan == null -> Outcome(rules(input), Fallback.AI_UNREADABLE, null, null)
                else -> Outcome(validate(plan, input), Fallback.NONE, null, null)
            }
        }

        PlanSource.CLOUD -> {
            // No local license check here; a missing license comes back from the API as
            // LicenseRequired.
            val code = license.ensureUserCode()
            val reply = withContext(Dispatchers.IO) { api.plan(code, input) }
            // Any other reply falls back to the local rules as AI_UNAVAILABLE.
            when (reply) {
                is BudgetAssistantApi.Reply.Plan -> {
                    val plan = BudgetPlanJson.parse(reply.rawPlanJson, input, PlanSource.CLOUD)
                    when {
                        // The quota figures from the reply are kept even though its plan is
                        // discarded.
                        plan == null -> Outcome(rules(input), Fallback.AI_UNREADABLE, reply.remaining, reply.limit)
                        else -> Outcome(validate(plan, input), Fallback.NONE, reply.remaining, reply.limit)
                    }
                }
                // Same fixed 0 and 5 as availability(), because this reply carries no counts.
                BudgetAssistantApi.Reply.QuotaExhausted ->
                    Outcome(rules(input), Fallback.QUOTA_EXHAUSTED, 0, 5)
                BudgetAssistantApi.Reply.LicenseRequired ->
                    Outcome(rules(input), Fallback.LICENSE_REQUIRED, null, null)
                else -> Outcome(rules(input), Fallback.AI_UNAVAILABLE, null, null)
            }
        }
    }
}
