/*
 * Restarts the active-category query on each trigger emission, dropping collection of the previous
 * one, and emits domain categories.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.domain.model.Category
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

/** Se réabonne aux catégories actives à chaque émission du déclencheur. */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun FinanceRepositoryImpl.observeCategoriesOn(trigger: Flow<Unit>): Flow<List<Category>> =
    trigger.flatMapLatest {
        // Each list the DAO emits is converted entry by entry via mapToCategories.
        db.categoryDao().observeActive().mapToCategories()
    }
