/*
 * Exposes the stored currency as a string flow; each collect starts a fresh upstream collection
 * routed through CurrencyFlowCollector.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CurrencyFlow(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(CurrencyFlowCollector(collector))
    }
}
