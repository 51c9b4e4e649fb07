/*
 * Exposes the stored catalog food category as a Flow<String?>, emitting one value for each
 * preferences snapshot that upstream delivers.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CatalogFoodCategoryFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(object : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // No default is applied, so null reaches collectors for as long as the key has
                // never been written.
                collector.emit(value[UserPreferencesDataStore.CATALOG_FOOD_CATEGORY])
            }
        })
    }
}
