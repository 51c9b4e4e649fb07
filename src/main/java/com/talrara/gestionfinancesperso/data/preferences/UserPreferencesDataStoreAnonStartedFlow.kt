/*
 * Maps each emitted Preferences snapshot to the Long stored under ANON_STARTED, giving null while
 * the key is unset.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun anonStartedFlow(upstream: Flow<Preferences>): Flow<Long?> = upstream.map { it[UserPreferencesDataStore.ANON_STARTED] }
