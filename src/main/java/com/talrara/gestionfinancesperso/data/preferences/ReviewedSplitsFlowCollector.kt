/*
 * Emits each snapshot's REVIEWED_SPLITS set, or an empty set when unset, so downstream cannot tell
 * absence from no entries.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ReviewedSplitsFlowCollector(private val collector: FlowCollector<Set<String>>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[UserPreferencesDataStore.REVIEWED_SPLITS] ?: emptySet())
    }
}
