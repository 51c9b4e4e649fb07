/*
 * Adapts a flow of category-group entity lists into domain groups, emitting one converted list for
 * each upstream emission, order preserved.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.CategoryGroupEntity
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<List<CategoryGroupEntity>>.mapToCategoryGroups(): Flow<List<CategoryGroup>> =
    map { entities -> entities.toCategoryGroups() }
