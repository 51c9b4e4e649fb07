/*
 * Builds SubscriptionManager and PricingSyncer over the app's database, preferences and one
 * HttpClient, against a LocalApiServer that each test instance starts and that is stopped with the
 * database after each test. The first test shows that with the server's default answers a promo
 * code is refused and neither the trial nor pro access opens. The second sets a price grid on the
 * server and checks the trial end it yields.
 */
package app.subscription

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.evdalia.AccountApi
import app.evdalia.HttpClient
import app.evdalia.RemoteApi
import app.flow.PreferencesRepository
import app.sync2.FinanceStore
import app.sync3.PricingSyncer
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.di.PreferencesModule
import com.talrara.gestionfinancesperso.domain.usecase.PlanCatalogSyncUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import moneywise.server.LocalApiServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The subscription and the access state of the app's own naming, as Hilt builds them, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionManagerTest {
    private val server = LocalApiServer.start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = DatabaseModule.provideDatabase(context)
    private val dataStore = PreferencesModule.provideDataStore(context)
    private val preferences = PreferencesRepository(dataStore)
    private val store = FinanceStore(
        db, preferences, FxRatesApi(),
        CatalogManager(context, db, UserPreferencesDataStore(dataStore), PlanCatalogSyncUseCase()),
    )
    private val http = HttpClient()
    /**
     * The manager and the pricing syncer share one HttpClient, so both reach the same local
     * server.
     */
    private val manager = SubscriptionManager(context, store, RemoteApi(http))
    private val pricing = PricingSyncer(preferences, store, http, AccountApi(http))

    @After
    fun tearDown() {
        server.stop()
        db.close()
    }

    @Test
    fun aPromoCodeIsRefusedByTheLicenceServerAndProStaysClosed() = runBlocking {
        assertFalse(manager.redeemPromoCode("PROMO-2026"))
        assertFalse(manager.refreshTrialStatus())
        assertFalse(manager.hasTrialRemaining())
        // No subscription end is stored after the refused code.
        assertNull(store.getSubscriptionEndMillisOnce())

        // The redemption carried this install's member code, made once and kept.
        val code = manager.getOrCreateReferralCode()
        // Member code: MW- then 16 characters from the Crockford base-32 alphabet, which leaves
        // out I, L, O and U.
        assertTrue(code.matches(Regex("MW-[0-9A-HJKMNP-TV-Z]{16}")))
        // A second call returns the same code, so the code is stored when it is first created.
        assertEquals(code, manager.getOrCreateReferralCode())

        pricing.syncPricing()
        val access = pricing.syncState.first()
        // A sync with the server's default answers grants no pro access and no licence time.
        assertFalse(access.pro)
        assertEquals(0L, access.licenseActiveUntilEpochMs)
    }

    @Test
    fun theServersPriceGridSetsTheTrialLengthFromTheDevicesStart() = runBlocking {
        // Set before the sync, so the syncer reads a 7-day trial and a monthly price of 1500.
        server.pricing = JSONObject().put("trialDays", 7).put("monthly", JSONObject().put("amountFcfa", 1500))
        pricing.syncPricing()

        // The sync records when the device's trial started; the !! fails the test if nothing was
        // recorded.
        val started = preferences.trialDeviceStartedAt.first()!!
        val access = pricing.syncState.first()
        assertEquals(1500L, access.pricing.monthly.amountFcfa)
        // 7 days are 7 × 86 400 000 = 604 800 000 ms added to that start.
        assertEquals(started + 7 * 86_400_000L, access.trialEndsAtEpochMs)
        assertFalse(access.pro)
    }
}
