/*
 * Records a finished onboarding on the given mutable preferences. It sets the done flag and the
 * currency, and stores each optional answer trimmed. When an answer is null or blank, its key is
 * removed so that no stale value survives. It also stamps the anonymous start time.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun applyCompleteOnboarding(
    preferences: MutablePreferences,
    currencyCode: String,
    focus: String?,
    householdNote: String?,
    popoteMode: String?,
) {
    preferences[UserPreferencesDataStore.ONBOARDING] = true
    preferences[UserPreferencesDataStore.CURRENCY] = currencyCode
    if (!focus.isNullOrBlank()) {
        preferences[UserPreferencesDataStore.FOCUS] = focus.trim()
    } else {
        preferences.remove(UserPreferencesDataStore.FOCUS)
    }
    if (!householdNote.isNullOrBlank()) {
        preferences[UserPreferencesDataStore.HOUSEHOLD] = householdNote.trim()
    } else {
        preferences.remove(UserPreferencesDataStore.HOUSEHOLD)
    }
    if (!popoteMode.isNullOrBlank()) {
        preferences[UserPreferencesDataStore.POPOTE_MODE] = popoteMode.trim()
    } else {
        preferences.remove(UserPreferencesDataStore.POPOTE_MODE)
    }
    // Only the first stamp is kept, so repeating onboarding leaves the earlier start time
    // unchanged.
    if (preferences[UserPreferencesDataStore.ANON_STARTED] == null) {
        preferences[UserPreferencesDataStore.ANON_STARTED] = System.currentTimeMillis()
    }
}
