/*
 * Stores the sponsor code as trimmed uppercase, or clears the key when the code is null or blank.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setSponsorCode(code: String?) {
    if (code.isNullOrBlank()) {
        remove(UserPreferencesDataStore.SPONSOR_CODE)
    } else {
        // Example: " ab12 " becomes "AB12"; Kotlin's uppercase() is locale-independent.
        this[UserPreferencesDataStore.SPONSOR_CODE] = code.trim().uppercase()
    }
}
