/*
 * Checks the derived properties of CreditWizardUiState with no view model involved: canGoNext for
 * each step, contractMinor under the unknown flag, and the joined label.
 */
package com.talrara.gestionfinancesperso.presentation.credit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CreditWizardUiStateTest {
    @Test
    fun eachStepAsksForItsOwnAnswer() {
        // A bank made only of blanks counts as empty, and a zero payment is refused.
        assertFalse(CreditWizardUiState(step = WizardStep.BANK, bank = " ").canGoNext)
        assertFalse(CreditWizardUiState(step = WizardStep.PAYMENT, paymentText = "0").canGoNext)
        // The term bound is inclusive: 480 passes and 481 does not.
        assertFalse(CreditWizardUiState(step = WizardStep.TERM, termText = "481").canGoNext)
        assertTrue(CreditWizardUiState(step = WizardStep.TERM, termText = "480").canGoNext)
        // An unknown contract or received amount passes without a number, and stays unknown.
        val unknown = CreditWizardUiState(step = WizardStep.CONTRACT, contractText = "12", contractUnknown = true)
        assertTrue(unknown.canGoNext)
        assertNull(unknown.contractMinor)
        assertFalse(CreditWizardUiState(step = WizardStep.RECEIVED, receivedText = "abc").canGoNext)
        // The result step is the last one, so it never lets the wizard go on.
        assertFalse(CreditWizardUiState(step = WizardStep.RESULT).canGoNext)
    }

    @Test
    fun theLabelJoinsBankAndPurpose() {
        assertEquals("BICEC · Voiture", CreditWizardUiState(bank = " BICEC ", purpose = "Voiture").label)
        // The bank is trimmed, and a blank purpose drops the separator.
        assertEquals("BICEC", CreditWizardUiState(bank = "BICEC", purpose = " ").label)
    }
}
