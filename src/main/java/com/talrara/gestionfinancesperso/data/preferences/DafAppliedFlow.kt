/*
 * Maps each upstream preferences snapshot to the string set stored under DAF_APPLIED, giving a
 * Flow<Set<String>>.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DafAppliedFlow(private val upstream: Flow<Preferences>) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        upstream.collect(object : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // A missing key becomes an empty set, so callers can check membership without
                // handling null.
                collector.emit(value[UserPreferencesDataStore.DAF_APPLIED] ?: emptySet())
            }
        })
    }
}
