package app.nano

import app.finance.TransactionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The kind the on-device reading of a receipt or a typed line gives the entry. */
class MovementKindParserTest {
    @Test
    fun kindsAreReadInAnyCaseAndAnUnknownKindGivesNone() {
        assertEquals(TransactionType.EXPENSE, MovementKindParser.parseKind("debit"))
        assertEquals(TransactionType.EXPENSE, MovementKindParser.parseKind("OUT"))
        assertEquals(TransactionType.INCOME, MovementKindParser.parseKind("Credit"))
        assertEquals(TransactionType.INCOME, MovementKindParser.parseKind("in"))
        assertNull(MovementKindParser.parseKind("transfer"))
        assertNull(MovementKindParser.parseKind(null))
    }
}
