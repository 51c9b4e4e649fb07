package app.household

/**
 * Every field defaults to null, so an empty state shows only the title and the create/join
 * sections.
 */
data class HouseholdUiState(
    val householdId: String? = null,
    val inviteCode: String? = null,
    val envelopeId: String? = null,
    val envelopeBalance: Long? = null,
    val message: String? = null,
    val error: String? = null
)
