/*
 * Checks OpportunitiesApi against a LocalApiServer that starts per test. Licence checks and
 * activation codes come back null. Opportunities seeded under "CI" are found when asked for with
 * "ci" and are reported under "CI", so the country's case does not matter. A country with nothing
 * seeded gives an empty list, not null.
 */
package com.talrara.gestionfinancesperso.data.remote

import kotlinx.coroutines.runBlocking
import moneywise.server.LocalApiServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OpportunitiesApiTest {

    private val server = LocalApiServer.start()
    private val api = OpportunitiesApi()

    @After
    fun stop() = server.stop()

    @Test
    fun licenceChecksAreRefused() = runBlocking {
        assertNull(api.checkLicense("MW-AMA12345"))
        assertNull(api.redeemActivationCode("PRO-2026-ANNUAL"))
    }

    @Test
    fun opportunitiesOfTheCountryComeFromTheServer() = runBlocking {
        server.opportunities["CI"] = listOf(
            JSONObject().put("id", "bond-ci-2031").put("title", "Emprunt obligataire 2031").put("yieldMinPct", 6.5).put("riskLevel", 2),
        )

        val found = api.fetchOpportunities("ci", "MW-AMA12345")

        assertEquals(listOf("Emprunt obligataire 2031"), found.map { it.title })
        assertEquals("CI", found.single().countryCode)
        // "SN" has no seeded list, so the result is empty rather than null.
        assertEquals(emptyList<Any>(), api.fetchOpportunities("SN", "MW-AMA12345"))
    }
}
