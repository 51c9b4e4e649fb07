package app.ui

/**
 * Stored in EvdaliaUiState.wizardDone, which stays null by default.
 */
data class WizardDone(val groupId: String, val invite: Boolean)
