/*
 * Exposes the maximum-risk setting as an Int flow; each collect runs the upstream flow through
 * DafMaxRiskFlowCollector.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DafMaxRiskFlow(private val flow: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(DafMaxRiskFlowCollector(collector))
    }
}
