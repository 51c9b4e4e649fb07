package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

/** Se réabonne aux groupes de catégories actifs à chaque émission du déclencheur. */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun FinanceRepositoryImpl.observeCategoryGroupsOn(trigger: Flow<Unit>): Flow<List<CategoryGroup>> =
    trigger.flatMapLatest {
        // A new trigger value cancels the current group query and resubscribes; no output comes
        // before the trigger first emits.
        db.categoryGroupDao().observeActive().mapToCategoryGroups()
    }
