/*
 * Holds the credit hub screen state, with amounts, term, fees, rates and thresholds kept as raw
 * text and parsed only when read.
 */
package app.norrodor

import app.finance.Access
import app.finance.Bank
import app.finance.BorrowingContext
import app.finance.Currency
import app.finance.LoanSimulation

/** UI state of the credit hub screen. */
data class NorroDorUiState(
    val loading: Boolean,
    val context: BorrowingContext?,
    val currency: Currency?,
    val access: Access,
    val hypothesis: Bank,
    val principalText: String,
    val termText: String,
    val feesText: String,
    /** Per-bank rate text; [rateFor] parses it. */
    val rateTexts: Map<Bank, String>,
    val simulation: LoanSimulation?,
    val comparison: List<LoanSimulation>,
    val capacityTermMonths: Int,
    val capacity: Map<String, String>,
    val thresholdsConfirmed: Boolean,
    val thresholdPctText: String,
    val thresholdMarginText: String,
) {
    /**
     * A bank missing from rateTexts reads as empty text, which gives null, like any non-number or
     * value outside 0..1000; "7,75" gives 775.
     */
    fun rateFor(h: Bank): Int? = parsePercent(rateTexts[h].orEmpty())
}
