/*
 * Stores the account-linked flag exactly as given, overwriting any earlier value.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun applySetAccountLinked(preferences: MutablePreferences, linked: Boolean) {
    preferences[UserPreferencesDataStore.ACCOUNT_LINKED] = linked
}
