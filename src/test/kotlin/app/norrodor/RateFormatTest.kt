/*
 * Checks that percent text and basis points convert both ways, with a comma or a dot as the
 * decimal mark.
 */
package app.norrodor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RateFormatTest {
    @Test
    fun percentTextAndBasisPointsRoundTrip() {
        assertEquals(775, parsePercent("7,75"))
        assertEquals("7,75", formatPercent(775))
        assertEquals("12", formatPercent(1200))
        // Spaces are trimmed and 7.755 % rounds to 776 basis points.
        assertEquals(776, parsePercent(" 7.755 "))
        assertNull(parsePercent("-1"))
        assertNull(parsePercent("1000,01"))
        assertNull(parsePercent(""))
    }
}
