/*
 * Merges group ids into the stored reviewed set, treating a missing set as empty; ids already
 * present stay single.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun applyMarkSplitsReviewed(preferences: MutablePreferences, groupIds: Collection<String>) {
    val cur = preferences[UserPreferencesDataStore.REVIEWED_SPLITS] ?: emptySet()
    preferences[UserPreferencesDataStore.REVIEWED_SPLITS] = cur + groupIds
}
