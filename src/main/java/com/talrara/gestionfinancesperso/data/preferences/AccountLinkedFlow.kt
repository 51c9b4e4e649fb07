/*
 * Exposes the stored account-linked flag as a Flow<Boolean>, turning each preferences snapshot
 * from upstream into one Boolean, in order.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountLinkedFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(object : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // An unset key reads as false, so collectors never see null before the flag is
                // first written.
                collector.emit(value[UserPreferencesDataStore.ACCOUNT_LINKED] ?: false)
            }
        })
    }
}
