/*
 * Maps each category entity to its domain form, keeping order and size; an empty input gives an
 * empty list.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.Category

internal fun List<CategoryEntity>.toCategories(): List<Category> = map { it.toDomain() }
