/*
 * Emits one currency string per preferences snapshot, taken from CURRENCY, or "XAF" when unset, so
 * downstream never gets null.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CurrencyFlowCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[UserPreferencesDataStore.CURRENCY] ?: "XAF")
    }
}
