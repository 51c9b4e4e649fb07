/*
 * Runs FxRatesApi against a LocalApiServer that starts with each test instance and stops after
 * each test. The first test seeds dollar rates on the server and expects them back with USD added
 * at 1.0. The second stops the server, points the base-URL system property at its address, and
 * expects null rather than an exception.
 */
package com.talrara.gestionfinancesperso.data.remote

import kotlinx.coroutines.runBlocking
import moneywise.server.LocalApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FxRatesApiTest {

    private val server = LocalApiServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun quotesComeFromTheServerTheSettingNames() = runBlocking {
        server.usdRates["XAF"] = 603.25
        server.usdRates["EUR"] = 0.92

        val quotes = FxRatesApi().fetchUsdQuotes()!!

        assertEquals(mapOf("USD" to 1.0, "XAF" to 603.25, "EUR" to 0.92), quotes)
    }

    @Test
    fun aServerThatIsGoneGivesNoQuotes() = runBlocking {
        server.stop()
        System.setProperty(MoneywiseConfig.API_BASE_URL_SETTING, server.baseUrl)
        assertNull(FxRatesApi().fetchUsdQuotes())
    }
}
