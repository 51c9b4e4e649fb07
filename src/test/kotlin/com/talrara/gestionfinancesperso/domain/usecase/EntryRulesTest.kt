/*
 * Each test builds its use case directly from plain values, with no database or Android. Every
 * expected value follows only from the inputs written in the test.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.MonthObligation
import com.talrara.gestionfinancesperso.domain.model.ObligationTier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules an entry and the home totals rest on: free text, label hints, conversion, remaining. */
class EntryRulesTest {
    private val parse = FreeTextEntryParser()

    @Test
    fun freeTextKeepsTheLargestAmountAndLeavesYearsInNoPart() {
        // Digits split by spaces join into one amount (200 000 → 200000), while the 18 attached to
        // letters stays in the label.
        assertEquals(FreeTextEntryParser.Result("200000", "Loyer 18etage"), parse("Loyer 18etage 200 000"))
        // Both "7.099,10" and "7,099.10" read as 7099.10, returned as a dot-decimal string without
        // the trailing zero.
        assertEquals(FreeTextEntryParser.Result("7099.1", "Courses"), parse("Courses 7.099,10"))
        assertEquals(FreeTextEntryParser.Result("7099.1", "Courses"), parse("Courses 7,099.10"))
        // The four-digit 2024 is dropped from both amount and label, leaving 15000.
        assertEquals(FreeTextEntryParser.Result("15000", "Cadeau"), parse("Cadeau 2024 15000"))
        // With no number, the amount is null and the whole text is the label.
        assertEquals(FreeTextEntryParser.Result(null, "Taxi"), parse("Taxi"))
    }

    @Test
    fun aYearBeforeAThreeDigitAmountLeavesTheAmountReadable() {
        // 2024 and 500 are not joined into one amount even though only a space separates them.
        assertEquals(FreeTextEntryParser.Result("500", "Loyer"), parse("Loyer 2024 500"))
    }

    @Test
    fun labelHintsMatchExactlyThenBySubstringThenByPrefix() {
        val match = MatchLabelHintUseCase(NormalizeLabelUseCase())
        val hints = listOf(
            LabelHintCandidate("marche", 1, 2),
            LabelHintCandidate("marche central", 2, 9),
            LabelHintCandidate("pharmacie", 3, 50),
        )
        // Case and surrounding spaces are normalized, so the text equals the stored "marche".
        assertEquals(1L, match("  Marche ", hints))
        // Both stored labels occur inside this text; the expected pick is category 2, "marche
        // central".
        assertEquals(2L, match("Marche central nord", hints))
        // After normalization, "Pharma" is a prefix of "pharmacie", which gives category 3.
        assertEquals(3L, match("Pharma!", hints))
        assertNull(match("Taxi", hints))
    }

    @Test
    fun conversionGoesThroughTheDollarRatesAndTheMinorUnits() {
        // The rates are scaled by 10^9 (0.9 → 900 000 000). So 10.00 EUR / 0.9 = 11.11 USD, and ×
        // 600 = 6 666.67 XAF.
        val convert = ConvertAmountUseCase()
        // 10.00 EUR at 0.9 EUR and 600 XAF per dollar gives 6 666 XAF (no minor unit), truncated.
        assertEquals(6666L, convert(1000, 2, 0, 900_000_000L, 600_000_000_000L))
        // A missing rate leaves the amount as it is.
        assertEquals(1000L, convert(1000, 2, 0, 0L, 600_000_000_000L))
    }

    @Test
    fun remainingToLiveTakesOffOnlyPendingObligationsThatAreNotDiscretionary() {
        val obligations = listOf(
            MonthObligation("commitment", "1", "Loyer", 100_000, ObligationTier.CRITICAL, acknowledged = false),
            MonthObligation("commitment", "2", "Ecole", 30_000, ObligationTier.SECONDARY, acknowledged = true),
            MonthObligation("commitment", "3", "Sorties", 20_000, ObligationTier.DISCRETIONARY, acknowledged = false),
        )
        // Only the unacknowledged CRITICAL 100 000 counts as pending; the acknowledged and the
        // DISCRETIONARY ones are left out. Remaining = 500 000 − 150 000 − 100 000 = 250 000.
        val result = ComputeRemainingToLiveUseCase()(monthIncomeMinor = 500_000, monthExpenseMinor = 150_000, obligations = obligations)
        assertEquals(100_000L, result.pendingObligationsMinor)
        assertEquals(250_000L, result.remainingMinor)
    }
}
