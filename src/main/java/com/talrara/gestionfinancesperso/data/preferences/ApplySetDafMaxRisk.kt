/*
 * Stores the risk level clamped to 1..5, so 0 saves as 1 and 9 as 5.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun applySetDafMaxRisk(preferences: MutablePreferences, level: Int) {
    preferences[UserPreferencesDataStore.DAF_MAX_RISK] = level.coerceIn(1, 5)
}
