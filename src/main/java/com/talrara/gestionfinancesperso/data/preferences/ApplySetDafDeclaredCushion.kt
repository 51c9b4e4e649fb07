/*
 * Saves the cushion amount in minor units, or removes the key when null so it reads as unset.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun applySetDafDeclaredCushion(preferences: MutablePreferences, minor: Long?) {
    if (minor == null) preferences.remove(UserPreferencesDataStore.DAF_CUSHION)
    else preferences[UserPreferencesDataStore.DAF_CUSHION] = minor
}
