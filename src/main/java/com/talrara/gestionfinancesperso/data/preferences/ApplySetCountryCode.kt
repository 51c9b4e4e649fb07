/*
 * Stores the country code trimmed and upper-cased, so " fr " is saved as "FR".
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun applySetCountryCode(preferences: MutablePreferences, code: String) {
    preferences[UserPreferencesDataStore.COUNTRY] = code.trim().uppercase()
}
