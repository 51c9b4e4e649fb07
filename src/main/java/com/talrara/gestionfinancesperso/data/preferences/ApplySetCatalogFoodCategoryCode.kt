/*
 * Stores the food category code untrimmed, or deletes the key when the code is null or blank, so
 * readers see it as unset.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun applySetCatalogFoodCategoryCode(preferences: MutablePreferences, code: String?) {
    if (code.isNullOrBlank()) {
        preferences.remove(UserPreferencesDataStore.CATALOG_FOOD_CATEGORY)
    } else {
        preferences[UserPreferencesDataStore.CATALOG_FOOD_CATEGORY] = code
    }
}
