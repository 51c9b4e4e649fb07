/*
 * Emits each snapshot's DAF_MAX_RISK value, or 3 when the key is unset, so downstream always
 * receives a non-null Int.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DafMaxRiskFlowCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[UserPreferencesDataStore.DAF_MAX_RISK] ?: 3)
    }
}
