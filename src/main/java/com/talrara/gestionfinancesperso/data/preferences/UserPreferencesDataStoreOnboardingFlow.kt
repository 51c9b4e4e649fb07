/*
 * Maps each Preferences snapshot to the ONBOARDING flag; a missing key reads as false, so
 * subscribers never receive null.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun onboardingFlow(upstream: Flow<Preferences>): Flow<Boolean> = upstream.map { it[UserPreferencesDataStore.ONBOARDING] ?: false }
