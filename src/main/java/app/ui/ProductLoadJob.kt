/*
 * Saves a member's plan settings, and also updates the user's own parts when the plan id equals
 * the current member id. Any failure ends up as the dialog error instead of being thrown.
 */
package app.ui

import kotlinx.coroutines.flow.update

class ProductLoadJob(
    private val owner: ContributionViewModel,
    private val productIdArg: String,
    private val planIdArg: String,
    private val quantity: Int,
    private val amountCents: Int?,
    private val autoRenew: Boolean,
    private val forceRefresh: Boolean,
) {
    suspend fun run() {
        val repo = owner.repository
        // If updateMemberSettings fails, updateMyParts is skipped because both run inside the same
        // runCatching.
        runCatching {
            repo.updateMemberSettings(
            productIdArg, planIdArg, quantity, amountCents, autoRenew, forceRefresh,
        )
            if (planIdArg == owner.state.value.myMemberId) {
                repo.updateMyParts(productIdArg, quantity)
            }
        }.onFailure { e -> owner.dialogState.update { it.copy(error = e.message) } }
    }
}
