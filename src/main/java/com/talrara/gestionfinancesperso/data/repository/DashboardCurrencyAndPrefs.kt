/*
 * Maps stored currency rows to domain Currency objects and bundles them with two nullable
 * preference strings into one Triple for the dashboard.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.mapper.toDomain
import com.talrara.gestionfinancesperso.domain.model.Currency

private class DashboardCurrencyAndPrefs {
    suspend operator fun invoke(
        currencyEntities: List<CurrencyEntity>,
        prefFirst: String?,
        prefSecond: String?,
    ): Triple<List<Currency>, String?, String?> {
        // Both preferences pass through unchanged, null included.
        val currencies = currencyEntities.map { it.toDomain() }
        return Triple(currencies, prefFirst, prefSecond)
    }
}
