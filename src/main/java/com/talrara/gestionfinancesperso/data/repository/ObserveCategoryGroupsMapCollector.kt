package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.CategoryGroupEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup

/**
 * Keeps size and order: result element i comes from entity i.
 */
internal fun List<CategoryGroupEntity>.toCategoryGroups(): List<CategoryGroup> = map { it.toDomain() }
