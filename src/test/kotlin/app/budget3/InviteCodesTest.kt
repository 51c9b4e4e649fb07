/*
 * Checks that extractCode gives back the code passed to buildPlayStoreLink trimmed and
 * upper-cased, picks a code out of a sentence, and returns null for a LOC- code or blank text.
 */
package app.budget3

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class InviteCodesTest {
    @Test
    fun theLinkTheAppBuildsGivesBackItsCode() {
        val link = InviteCodes.buildPlayStoreLink("com.talrara.gestionfinancesperso", " ab12cd34 ")
        assertEquals("AB12CD34", InviteCodes.extractCode(link))
    }

    @Test
    fun codesAreReadFromTextAndLocalCodesRefused() {
        assertEquals("TN-ABC123", InviteCodes.extractCode("Rejoins ma tontine : TN-ABC123 !"))
        assertNull(InviteCodes.extractCode("LOC-123456"))
        assertNull(InviteCodes.extractCode("  "))
    }
}
