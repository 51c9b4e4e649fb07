/*
 * Writes the four UserProfile fields into a MutablePreferences edit under their own keys, one
 * putOrRemove call per field.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal fun MutablePreferences.setProfile(profile: UserProfile) {
    putOrRemove(UserPreferencesDataStore.PROFILE_FIRST, profile.firstName)
    putOrRemove(UserPreferencesDataStore.PROFILE_LAST, profile.lastName)
    // The phone value is only trimmed here; nothing checks that it is in E.164 form.
    putOrRemove(UserPreferencesDataStore.PROFILE_PHONE, profile.phoneE164)
    putOrRemove(UserPreferencesDataStore.PROFILE_EMAIL, profile.email)
}

// Blank values clear the key; others are stored trimmed.
private fun MutablePreferences.putOrRemove(key: Preferences.Key<String>, value: String) {
    // Example: "  x  " is saved as "x", while "" or "   " deletes the key, so an older value does
    // not linger.
    if (value.isBlank()) remove(key) else this[key] = value.trim()
}
