/*
 * Builds a test repository and hands out one preferences store that every caller shares, so the
 * repository from financeRepository and any direct caller of preferences read and write the same
 * store.
 */
package com.talrara.gestionfinancesperso.presentation.add

import android.content.Context
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.data.repository.FinanceRepositoryImpl
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.di.PreferencesModule
import kotlinx.coroutines.runBlocking

/** The program's repository over its database and preferences, with XAF and one expense category. */
internal fun financeRepository(context: Context): FinanceRepositoryImpl {
    val db = DatabaseModule.provideDatabase(context)
    val repository = FinanceRepositoryImpl(db, preferences(context), FxRatesApi())
    // Blocks until the currency row, the default currency and the category are written, so a test
    // sees all three as soon as the repository is returned.
    runBlocking {
        db.currencyDao().insertAll(listOf(CurrencyEntity("XAF", 950, "Franc CFA", "FCFA", 0)))
        repository.setDefaultCurrency("XAF")
        db.categoryDao().insert(CategoryEntity(code = "TRANSPORT", nameResName = "cat_transport", kind = "EXPENSE", iconName = "car", sortOrder = 1))
    }
    return repository
}

private var store: UserPreferencesDataStore? = null

/**
 * Built on the first call and cached in store; later calls get that same instance, and the context
 * they pass is not used.
 */
internal fun preferences(context: Context): UserPreferencesDataStore =
    store ?: UserPreferencesDataStore(PreferencesModule.provideDataStore(context)).also { store = it }
