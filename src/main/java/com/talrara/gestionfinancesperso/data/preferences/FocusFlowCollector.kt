/*
 * Emits each snapshot's FOCUS value unchanged; with no default applied, downstream sees null
 * whenever the key is absent.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FocusFlowCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[UserPreferencesDataStore.FOCUS])
    }
}
