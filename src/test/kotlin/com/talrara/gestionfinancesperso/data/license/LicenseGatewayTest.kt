/*
 * Builds a LicenseGateway by hand over the app's Room database, the preferences DataStore and a
 * FinanceRepositoryImpl, with LocalApiServer running. The server and database are set up per test
 * instance and closed in tearDown. One test checks that a licence refresh stays false both without
 * and with a member code, and that no licence end is stored. The other checks that the member code
 * is made once and that the payment page opens with it, a normalised sponsor and the plan.
 */
package com.talrara.gestionfinancesperso.data.license

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.data.remote.OpportunitiesApi
import com.talrara.gestionfinancesperso.data.repository.FinanceRepositoryImpl
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.di.PreferencesModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import moneywise.server.LocalApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicenseGatewayTest {
    /**
     * Fields run for each test instance, and JUnit makes one instance per test, so each test
     * starts its own server.
     */
    private val server = LocalApiServer.start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = DatabaseModule.provideDatabase(context)
    private val repository = FinanceRepositoryImpl(db, UserPreferencesDataStore(PreferencesModule.provideDataStore(context)), FxRatesApi())
    private val gateway = LicenseGateway(context, repository, OpportunitiesApi())

    @After
    fun tearDown() {
        server.stop()
        db.close()
    }

    @Test
    fun refreshingAgainstTheRefusingLicenceServerKeepsThePremiumGateClosed() = runBlocking {
        // Without a member code there is nothing to check.
        assertFalse(gateway.refreshLicenseStatus())
        gateway.ensureUserCode()

        // With a code the server is asked, and its refusal still gives false.
        assertFalse(gateway.refreshLicenseStatus())
        assertFalse(gateway.isPremiumActive())
        // A refused refresh stores no licence end date.
        assertNull(repository.observeLicenseActiveUntil().first())
    }

    @Test
    fun thePayPageOpensWithTheMemberAndSponsorCodes() = runBlocking {
        val code = gateway.ensureUserCode()
        // The member code is made once and kept.
        assertTrue(code.startsWith("MW-LOCAL"))
        // A second call returns the kept code instead of making a new one.
        assertEquals(code, gateway.ensureUserCode())

        // The sponsor is given padded and in lower case to exercise its normalisation.
        assertTrue(gateway.openPaymentPage(" ab12 "))

        // Robolectric records the started activity instead of opening it; its data URI carries the
        // query parameters.
        val opened = shadowOf(context).nextStartedActivity.data!!
        assertEquals(code, opened.getQueryParameter("code"))
        // The sponsor " ab12 " comes out trimmed and upper-cased as AB12.
        assertEquals("AB12", opened.getQueryParameter("sponsor"))
        assertEquals("investisseur", opened.getQueryParameter("plan"))
    }
}
