/*
 * Turns one edit of a scanned row into a submission, and `variant` picks which edit it handles: 0
 * is the include toggle, 1 is the amount text and any other value is the count text. Every call
 * rebuilds the full tuple from the member id, the parsed amount, the parsed count and an include
 * flag. It reads whichever fields the edit did not change from the shared states or from the
 * draft, so the submitter always gets the whole row.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.finance.Currency2
import app.finance.EvdaliaScanRow
import util.parseAmount

/**
 * Forwards edits of a scanned row (include flag, amount text, count text) to [submitter].
 */
internal class DraftFieldHandler(
    private val submitter: (String, Long?, Int?, Boolean?) -> Unit,
    private val draft: EvdaliaScanRow,
    private val config: Currency2,
    private val amountText: MutableState<String>,
    private val digitsText: MutableState<String>,
    private val variant: Int,
) : (Any?) -> Unit {
    /**
     * Reorders the arguments and fixes `variant` at 0, so this constructor only builds
     * include-toggle handlers.
     */
    constructor(
        draft: EvdaliaScanRow,
        submitter: (String, Long?, Int?, Boolean?) -> Unit,
        config: Currency2,
        amountText: MutableState<String>,
        digitsText: MutableState<String>,
    ) : this(submitter, draft, config, amountText, digitsText, 0)

    /**
     * The argument must be a Boolean for variant 0 and a String otherwise; any other type fails
     * the cast with a ClassCastException.
     */
    override fun invoke(include: Any?) {
        when (variant) {
            0 -> {
                submitter(
                    draft.memberId,
                    parseAmount(config.minorUnits, amountText.value),
                    digitsText.value.toIntOrNull(),
                    include as Boolean,
                )
            }
            // Stores the raw text before parsing, so the field shows exactly what was typed even
            // when `parseAmount` cannot read it; the include flag comes from the draft.
            1 -> {
                val text = include as String
                amountText.value = text
                submitter(
                    draft.memberId,
                    parseAmount(config.minorUnits, text),
                    digitsText.value.toIntOrNull(),
                    draft.included,
                )
            }
            else -> {
                val text = include as String
                // Keep at most three digits.
                val digits = text.filter { it.isDigit() }.take(3)
                // The filtered text replaces what was typed, so "1a2345" becomes "123". An input
                // with no digits leaves an empty string, which `toIntOrNull` turns into a null
                // count.
                digitsText.value = digits
                submitter(
                    draft.memberId,
                    parseAmount(config.minorUnits, amountText.value),
                    digitsText.value.toIntOrNull(),
                    draft.included,
                )
            }
        }
    }
}
