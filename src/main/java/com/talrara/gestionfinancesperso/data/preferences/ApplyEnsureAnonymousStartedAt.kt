/*
 * Stamps the anonymous start time with the current clock, replacing any earlier value.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun applyEnsureAnonymousStartedAt(preferences: MutablePreferences) {
    preferences[UserPreferencesDataStore.ANON_STARTED] = System.currentTimeMillis()
}
