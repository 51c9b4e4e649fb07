/*
 * Turns a value into display text in one currency, choosing the formatter by the kind code given
 * at construction. Most kinds treat the value as a Long amount, kind 6 allows an optional amount,
 * and kind 5 expects a WealthPoint.
 */
package app.ui.compose

import app.finance.Currency2
import app.util.formatCurrency
import app.ui.formatOptionalAmount
import app.wealth.WealthPoint

class FormatterFunction(val currency: Currency2, val kind: Int) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        return when (kind) {
            // Kinds 0 and 4 format a null value as 0L, while kinds 1 to 3 and unknown kinds pass
            // null on to formatCurrency; any non-Long value throws ClassCastException.
            0 -> formatCurrency((value as Long?) ?: 0L, currency)
            1 -> formatCurrency(value as Long?, currency)
            2 -> formatCurrency(value as Long?, currency)
            3 -> formatCurrency(value as Long?, currency)
            4 -> formatCurrency((value as Long?) ?: 0L, currency)
            5 -> {
                // The text is the point's yearMonth, one space, then its formatted netMinor.
                val point = value as WealthPoint
                "${point.yearMonth} ${formatCurrency(point.netMinor, currency)}"
            }
            6 -> formatOptionalAmount(value as Long?, currency)
            else -> formatCurrency(value as Long?, currency)
        }
    }
}
