/*
 * Holds one snapshot of the credit wizard: answers, overrides, raw text inputs and save or result
 * flags, and derives typed values from them whenever they are read. Amounts are parsed with the
 * currency's decimal count, or 0 when no currency is set. getSteps builds the step sequence from
 * the answers, and isCurrentStepValid checks the current step against the parsed values.
 */
package app.credit

import app.compose.CreditAnswers
import app.util.parseAmount
import app.finance.AnswerKey
import app.finance.Answer
import app.finance.CreditDiagnosis
import app.finance.Currency2
import app.finance.InterestBasis
import app.finance.LenderType

data class CreditWizardUiState(
    val step: WizardStep,
    val answers: Map<AnswerKey, Answer>,
    val lenderOverride: LenderType?,
    val basisOverride: InterestBasis?,
    val bank: String,
    val purpose: String,
    val paymentText: String,
    val rateText: String,
    val termText: String,
    val firstDueEpochMs: Long,
    val contractText: String,
    val contractUnknown: Boolean,
    val receivedText: String,
    val receivedUnknown: Boolean,
    val knownBanks: List<String>,
    val currency: Currency2?,
    val referenceRateBps: Int?,
    val diagnosis: CreditDiagnosis?,
    val markPastPaid: Boolean,
    val addObligation: Boolean,
    val saving: Boolean,
    val savedCreditId: Long?,
    val duplicate: Boolean,
    val error: String?,
) {
    /**
     * The override wins; otherwise the basis is reclassified from the answers on every read.
     */
    val basis: InterestBasis get() = basisOverride ?: CreditAnswers.classify(answers).basis

    /**
     * Null when marked unknown, unparsable, or not positive, so a zero amount counts as missing.
     */
    fun getContractAmount(): Long? =
        if (contractUnknown) null else parseAmount(currency?.decimals ?: 0, contractText)?.takeIf { it > 0L }

    fun getReceivedAmount(): Long? =
        if (receivedUnknown) null else parseAmount(currency?.decimals ?: 0, receivedText)?.takeIf { it > 0L }

    /**
     * Blank parts are dropped, e.g. bank "X " and purpose "" give just "X".
     */
    fun getSubtitle(): String =
        listOf(bank.trim(), purpose.trim())
            .filter { !it.isBlank() }
            .joinToString(" · ")

    /**
     * A varázsló lépései: a megválaszolt kérdések lépései, kitöltött profil után
     * kiegészítve a hitel részleteinek lépéseivel és az eredménnyel.
     */
    fun getSteps(): List<WizardStep> {
        val asked = CreditAnswers.askedKeys(answers).map { stepFor(it) }
        // Until the answers are complete, only question steps are returned, with no profile,
        // detail or result steps.
        if (!CreditAnswers.isComplete(answers)) return asked
        // Principal-based credits ask principal and rate, the others payment and contract;
        // PRINCIPAL and CONTRACT both read contractText.
        val details = if (CreditAnswers.classify(answers).principalBased)
            listOf(WizardStep.BANK, WizardStep.PRINCIPAL, WizardStep.RATE, WizardStep.TERM, WizardStep.FIRST_DUE, WizardStep.RECEIVED)
        else
            listOf(WizardStep.BANK, WizardStep.PAYMENT, WizardStep.TERM, WizardStep.FIRST_DUE, WizardStep.CONTRACT, WizardStep.RECEIVED)
        return asked + WizardStep.PROFILE + details + WizardStep.RESULT
    }

    /**
     * Accepts a comma decimal, e.g. "12,5" becomes 12.5 and then 1250; values outside 0 to 1000
     * give null.
     */
    fun getRateBps(): Int? =
        rateText.replace(',', '.').toDoubleOrNull()
            ?.takeIf { it in 0.0..1000.0 }
            ?.let { Math.round(it * 100).toInt() }

    fun isCurrentStepValid(): Boolean = when (step) {
        // RESULT is never valid, so the wizard cannot advance past it.
        WizardStep.RESULT -> false
        WizardStep.PROFILE, WizardStep.FIRST_DUE -> true
        WizardStep.BANK -> !bank.isBlank()
        WizardStep.PRINCIPAL -> getContractAmount() != null
        WizardStep.CONTRACT -> contractUnknown || getContractAmount() != null
        WizardStep.RECEIVED -> receivedUnknown || getReceivedAmount() != null
        WizardStep.RATE -> getRateBps() != null
        WizardStep.PAYMENT -> parseAmount(currency?.decimals ?: 0, paymentText)?.takeIf { it > 0L } != null
        // The term must be a whole number from 1 to 480 inclusive.
        WizardStep.TERM -> termText.toIntOrNull()?.takeIf { it in 1..480 } != null
        // A kérdéslépések akkor érvényesek, ha van rájuk válasz.
        else -> answerKeyFor(step)?.let { answers[it] } != null
    }
}
