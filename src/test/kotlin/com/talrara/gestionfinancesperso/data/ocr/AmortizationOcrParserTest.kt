package com.talrara.gestionfinancesperso.data.ocr

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test

class AmortizationOcrParserTest {
    private fun day(ms: Long) = Calendar.getInstance().run {
        timeInMillis = ms
        Triple(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH))
    }

    @Test
    fun rowsAreReadInOrderWithTheirDateAndAmount() {
        val first = Calendar.getInstance().apply { set(2025, Calendar.JANUARY, 15) }.timeInMillis
        val text = """
            Tableau d'amortissement
            N°  Échéance   Montant
            2   01/04/2024  1.234,56
            1   01/03/24    127,45
            3               5000
        """.trimIndent()
        val parsed = AmortizationOcrParser().parse(text, first)
        // The two header lines hold no row; the rows come back sorted by their number.
        assertEquals(3, parsed.rawLineCount)
        assertEquals(listOf(1, 2, 3), parsed.lines.map { it.number })
        // "127,45" and "1.234,56" carry decimals and become cents; a bare "5000" is kept as is.
        assertEquals(listOf(12_745L, 123_456L, 5_000L), parsed.lines.map { it.paymentMinor })
        parsed.lines.forEach { assertEquals(it.paymentMinor, it.principalMinor) }
        // A two-digit year is read as 20xx.
        assertEquals(Triple(2024, 3, 1), day(parsed.lines[0].dueEpochMs))
        assertEquals(Triple(2024, 4, 1), day(parsed.lines[1].dueEpochMs))
        // A row without a date falls due (number - 1) months after the given first due date.
        assertEquals(Triple(2025, 3, 15), day(parsed.lines[2].dueEpochMs))
    }
}
