/*
 * Exposes the cushion setting as a nullable Long flow; each collect runs the upstream flow through
 * DafCushionFlowCollector.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DafCushionFlow(private val flow: Flow<Preferences>) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        flow.collect(DafCushionFlowCollector(collector))
    }
}
