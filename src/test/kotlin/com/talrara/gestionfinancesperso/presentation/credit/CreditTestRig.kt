package com.talrara.gestionfinancesperso.presentation.credit

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.data.repository.FinanceRepositoryImpl
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.di.PreferencesModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * The repository as the DI builds it, over a fresh database with the XAF currency as default; ML Kit
 * is set up as the application's start does.
 */
class CreditTestRig {
    val context: Application = ApplicationProvider.getApplicationContext()
    val db = DatabaseModule.provideDatabase(context)
    val prefs = UserPreferencesDataStore(PreferencesModule.provideDataStore(context))
    val repository = FinanceRepositoryImpl(db, prefs, FxRatesApi())

    init {
        MlKitContext.initializeIfNeeded(context)
        runBlocking {
            db.currencyDao().insertAll(listOf(CurrencyEntity("XAF", 950, "Franc CFA", "FCFA", 0)))
            repository.setDefaultCurrency("XAF")
        }
    }

    /** Runs the main looper (view-model coroutines resume there) until [done] holds. */
    fun awaitUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("condition not reached")
    }
}
