/*
 * Stores the user code trimmed and uppercased; unlike setSponsorCode, blank input is written as an
 * empty string rather than removed.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setUserCode(code: String) {
    this[UserPreferencesDataStore.USER_CODE] = code.trim().uppercase()
}
