/*
 * Sets or clears the license expiry timestamp, in epoch milliseconds, within a MutablePreferences
 * edit.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setLicenseActiveUntil(epochMs: Long?) {
    // Null removes the key, so readers see it as absent rather than as a stored value.
    if (epochMs == null) remove(UserPreferencesDataStore.LICENSE_UNTIL)
    else this[UserPreferencesDataStore.LICENSE_UNTIL] = epochMs
}
