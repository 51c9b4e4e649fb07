/*
 * Overwrites the stored currency code as given, without trimming or validation.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun applySetDefaultCurrency(preferences: MutablePreferences, isoCode: String) {
    preferences[UserPreferencesDataStore.CURRENCY] = isoCode
}
