/*
 * Exposes the focus setting as a nullable string flow; each collect runs the upstream flow through
 * FocusFlowCollector.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FocusFlow(private val flow: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(FocusFlowCollector(collector))
    }
}
