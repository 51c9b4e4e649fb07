/*
 * Converts category rows to domain Category objects and returns them in a Triple with the
 * transaction rows and count, which pass through unchanged.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.Category

private class DashboardMonthAndMeta {
    suspend operator fun invoke(
        transactions: List<TransactionEntity>,
        metaCount: Int,
        categories: List<CategoryEntity>,
    ): Triple<List<TransactionEntity>, Int, List<Category>> {
        // Only categories are mapped; transactions stay entities, order kept.
        val domainCategories = categories.map { it.toDomain() }
        return Triple(transactions, metaCount, domainCategories)
    }
}
