/*
 * Exposes reviewed splits as a flow of string sets; each collect runs the upstream flow through
 * ReviewedSplitsFlowCollector, one emission per snapshot.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReviewedSplitsFlow(private val flow: Flow<Preferences>) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        flow.collect(ReviewedSplitsFlowCollector(collector))
    }
}
