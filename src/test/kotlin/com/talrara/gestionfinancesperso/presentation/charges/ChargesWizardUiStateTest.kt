/*
 * Plain JVM tests of ChargesWizardUiState's derived values. The first checks canContinue on each
 * step: on the first step any draft is enough, while on ADJUST the drafts need a non-blank title,
 * an amount and a currency. The second checks the monthly totals in EUR minor units and their
 * split between mandatory and optional drafts.
 */
package com.talrara.gestionfinancesperso.presentation.charges

import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.Currency
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ChargesWizardUiStateTest {
    /**
     * With this currency, amounts below read with two decimals: "350" becomes 35000 minor units.
     */
    private val eur = Currency("EUR", 978, "Euro", "€", 2)
    /**
     * The title defaults to the key; the 1L and null arguments stay fixed for every draft.
     */
    private fun draft(key: String, amount: String, frequency: CommitmentFrequency, optional: Boolean = false, title: String = key) =
        ChargeDraft(key, title, 1L, null, amount, frequency, optional = optional)

    @Test
    fun stepsOpenOnlyWithDraftsThatHaveATitleAndAnAmount() {
        val empty = ChargesWizardUiState(loading = false, currency = eur)
        assertFalse(empty.canContinue)
        val picked = empty.copy(drafts = listOf(draft("rent", "", CommitmentFrequency.MONTHLY)))
        // On the first step an empty amount does not block: choosing a draft is enough.
        assertTrue(picked.canContinue)
        val adjusting = picked.copy(step = ChargesStep.ADJUST)
        assertFalse(adjusting.canContinue)
        assertTrue(adjusting.copy(drafts = listOf(draft("rent", "350", CommitmentFrequency.MONTHLY))).canContinue)
        assertFalse(adjusting.copy(drafts = listOf(draft("rent", "350", CommitmentFrequency.MONTHLY, title = " "))).canContinue)
        assertFalse(adjusting.copy(currency = null, drafts = listOf(draft("rent", "350", CommitmentFrequency.MONTHLY))).canContinue)
    }

    @Test
    fun totalsBringEachDraftToAMonthAndSplitMandatoryFromOptional() {
        val state = ChargesWizardUiState(
            loading = false,
            currency = eur,
            drafts = listOf(
                draft("rent", "350", CommitmentFrequency.MONTHLY),
                draft("insurance", "120", CommitmentFrequency.YEARLY),
                draft("gym", "12,5", CommitmentFrequency.WEEKLY, optional = true),
            ),
        )
        // Rent 350 a month is 35000. Insurance 120 a year is 12000 / 12 = 1000.
        assertEquals(35_000L + 1_000L, state.mandatoryMonthlyMinor)
        // "12,5" accepts a comma and gives 1250. Weekly is 1250 × 52 / 12 = 5416.67, which ends at
        // 5416, so the fraction is dropped.
        assertEquals(5_416L, state.optionalMonthlyMinor)
    }
}
