/*
 * Checks NanoJsonParser.parse on model replies. The object is found inside prose and fences, and
 * the amount is scaled by the given decimals into minor units. Codes come out upper-cased and the
 * note trimmed. A refused field becomes null while the rest of the reply is kept.
 */
package com.talrara.gestionfinancesperso.data.nano

import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class NanoJsonParserTest {
    @Test
    fun replyWrappedInProseIsReadWithMinorUnitsCodeAndKind() {
        val parsed = NanoJsonParser.parse("Voici : ```{\"amount\": 12.5, \"currency\": \"eur\", \"categoryCode\": \"food\", \"note\": \" pain \", \"kind\": \"debit\"}``` fin", 2)!!
        // 12.5 with 2 decimals gives 1250.
        assertEquals(1250L, parsed.amountMinor)
        assertEquals("EUR", parsed.currencyCode)
        assertEquals("FOOD", parsed.categoryCode)
        assertEquals("pain", parsed.note)
        // The kind debit is read as EXPENSE.
        assertEquals(CategoryKind.EXPENSE, parsed.kind)
    }

    @Test
    fun nonPositiveAmountOrNoObjectIsRefusedAndOddFieldsAreDropped() {
        // A zero amount makes the whole parse null.
        assertNull(NanoJsonParser.parse("{\"amount\": 0}", 2))
        assertNull(NanoJsonParser.parse("rien", 2))
        // EURO and gift are refused and come out null, as does the blank note, while the parse
        // itself still succeeds.
        val parsed = NanoJsonParser.parse("{\"currency\": \"EURO\", \"note\": \"  \", \"kind\": \"gift\"}", 0)!!
        assertNull(parsed.amountMinor)
        assertNull(parsed.currencyCode)
        assertNull(parsed.note)
        assertNull(parsed.kind)
        // 12.5 with 0 decimals is rounded to 13.
        assertEquals(13L, NanoJsonParser.toMinor(12.5, 0))
    }
}
