/*
 * Runs one of three background jobs for a DashboardViewModel, picked by caseIndex: loading
 * opportunities, collecting a wrapped dashboard state flow into a page loader, or reading a saved
 * plan from preferences and publishing it. Any index other than 0 or 1 runs the plan job.
 */
package app.ui.compose

import coroutines.TaskScope
import flows.FlowUtils
import org.json.JSONObject
import parsing.AdvisorJson

/**
 * Background job of [DashboardViewModel]; [caseIndex] selects which of the three jobs runs.
 */
class PlanSyncCoroutine(
    val caseIndex: Int,
    val viewModel: DashboardViewModel,
) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        when (caseIndex) {
            0 -> DashboardViewModel.loadOpportunities(viewModel)

            1 -> {
                // dashboardState is wrapped in RetryingFlow, then MappedFlow, and its values are
                // collected into PageListLoader.
                val mapped = FlowUtils.observe(
                    MappedFlow(RetryingFlow(viewModel.dashboardState, viewModel, 0), 0)
                )
                mapped.collect(PageListLoader(viewModel))
            }

            else -> {
                val json = viewModel.userPrefs.planJson
                // Only the first value of the stored plan JSON is used; later changes are not
                // followed.
                val raw = FlowUtils.firstValue(json)
                syncPlan(raw as String?)
            }
        }
    }

    private fun syncPlan(json: String?) {
        if (json != null) {
            // Malformed JSON, a missing "plan" object or a parser exception all become null,
            // leaving loadingState unchanged.
            val plan = runCatching {
                val root = JSONObject(json)
                val planJson = root.getJSONObject("plan")
                AdvisorJson.parsePlan(planJson, root)
            }.getOrNull()
            if (plan != null) {
                val loadingState = viewModel.loadingState
                // Retries compareAndSet from a fresh read so a concurrent update to loadingState
                // is not lost.
                do {
                    val value = loadingState.value
                } while (!loadingState.compareAndSet(value, DashboardState.copyWith(value, plan, false, null, 6)))
            }
        }
    }
}
