/*
 * Adapts a flow of category-entity lists into domain categories, one output list per input
 * emission, keeping order and emptiness.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.domain.model.Category
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<List<CategoryEntity>>.mapToCategories(): Flow<List<Category>> =
    map { entities -> entities.toCategories() }
