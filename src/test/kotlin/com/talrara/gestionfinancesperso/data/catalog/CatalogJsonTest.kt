/*
 * Parses the bundled catalog asset and a hand-made one with CatalogJson.parse. For the bundle, it
 * checks the settings and codes it must carry. For bad input, the food entry is dropped and
 * out-of-range settings fall back to a default or to null. A version of 0 makes the whole parse
 * null.
 */
package com.talrara.gestionfinancesperso.data.catalog

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.DafSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A plain Application replaces the app class, so assets are read without the app's own start-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatalogJsonTest {
    @Test
    fun theBundledCatalogLoadsWithItsSettings() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Reads the whole asset named by CatalogManager.ASSET as one string.
        val raw = context.assets.open(CatalogManager.ASSET).bufferedReader().use { it.readText() }
        val catalog = CatalogJson.parse(raw)!!
        assertEquals("FOOD", catalog.foodFloorCategoryCode)
        assertTrue(catalog.categories.any { it.code == "OTHER_EXPENSE" } && catalog.categories.any { it.code == "OTHER_INCOME" })
        assertEquals(BudgetLineKind.DEBT, catalog.groups.first { it.code == "DEBT" }.envelopeKind)
        assertEquals("CEMAC", catalog.zones.single { it.isDefault }.code)
    }

    @Test
    fun badEntriesAreDroppedAndOutOfRangeSettingsFallBack() {
        val catalog = CatalogJson.parse(
            """{"version":2,"categories":[{"code":"food","labels":{"fr":"x"}},{"code":"RENT","labels":{"fr":"Loyer"}}],
               "settings":{"cushionMonths":40,"creditReferenceRateBps":20000}}""",
        )!!
        // The entry coded food is dropped, and RENT is kept.
        assertEquals(listOf("RENT"), catalog.categories.map { it.code })
        // cushionMonths 40 is out of range and takes the DafSettings default.
        assertEquals(DafSettings().cushionMonths, catalog.daf.cushionMonths)
        // creditReferenceRateBps 20000 is refused and left null rather than defaulted.
        assertNull(catalog.creditReferenceRateBps)
        // Version 0 rejects the whole document.
        assertNull(CatalogJson.parse("""{"version":0}"""))
    }
}
