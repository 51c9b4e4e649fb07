/*
 * Builds a UserProfile from the four profile keys of each upstream preferences snapshot, so a
 * change to any stored preference emits a whole new profile.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import app.flow.UserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProfileFlow(private val upstream: Flow<Preferences>) : Flow<UserProfile> {
    override suspend fun collect(collector: FlowCollector<UserProfile>) {
        upstream.collect(object : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // Each missing key falls back to an empty string, so a fresh store gives a profile
                // with all four fields blank, and a partly filled one mixes stored and blank
                // values.
                collector.emit(
                    UserProfile(
                        firstName = value[UserPreferencesDataStore.PROFILE_FIRST] ?: "",
                        lastName = value[UserPreferencesDataStore.PROFILE_LAST] ?: "",
                        phoneE164 = value[UserPreferencesDataStore.PROFILE_PHONE] ?: "",
                        email = value[UserPreferencesDataStore.PROFILE_EMAIL] ?: ""
                    )
                )
            }
        })
    }
}
