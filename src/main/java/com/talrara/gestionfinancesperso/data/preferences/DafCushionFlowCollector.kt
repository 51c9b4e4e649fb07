/*
 * Emits each snapshot's DAF_CUSHION value unchanged; no default is applied, so an unset key
 * reaches the downstream collector as null.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DafCushionFlowCollector(private val collector: FlowCollector<Long?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[UserPreferencesDataStore.DAF_CUSHION])
    }
}
