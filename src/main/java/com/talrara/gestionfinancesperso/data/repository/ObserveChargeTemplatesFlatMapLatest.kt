/*
 * Restarts the charge-template query on every trigger emission, dropping the previous one, and
 * emits domain templates.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.catalog.toDomain
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/** Se réabonne aux modèles de charges à chaque émission du déclencheur. */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun FinanceRepositoryImpl.observeChargeTemplatesOn(trigger: Flow<Unit>) =
    trigger.flatMapLatest {
        db.catalogDao().observeChargeTemplates().map { entities -> entities.map { it.toDomain() } }
    }
