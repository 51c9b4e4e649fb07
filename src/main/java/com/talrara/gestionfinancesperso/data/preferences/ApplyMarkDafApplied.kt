/*
 * Adds one key to the stored applied set, starting from empty when absent; a repeated key changes
 * nothing.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun applyMarkDafApplied(preferences: MutablePreferences, appliedKey: String) {
    val cur = preferences[UserPreferencesDataStore.DAF_APPLIED] ?: emptySet()
    preferences[UserPreferencesDataStore.DAF_APPLIED] = cur + appliedKey
}
