/*
 * Turns each upstream preferences snapshot into the string stored under LAST_BUDGET_ADJUST, one
 * emission per snapshot.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastBudgetAdjustFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(object : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // Emits null while the key is absent; the string is passed on unparsed, so its
                // format depends on the code that writes it.
                collector.emit(value[UserPreferencesDataStore.LAST_BUDGET_ADJUST])
            }
        })
    }
}
