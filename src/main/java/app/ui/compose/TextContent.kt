/*
 * Wraps an AmountField in an object that holds its text, currency and change callback, so the
 * composable can be built up front and invoked later.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import app.model.Currency
import app.ui.widgets.AmountField

private class TextContent(private val kind: Int, private val text: String, private val settings: Currency, private val content: Function1<String, Unit>) {

    @Composable
    operator fun invoke() {
        // All branches draw the same field with the same arguments, so kind has no effect on the
        // output.
        when (kind) {
            0 -> { AmountField(amount = text, decimals = settings.minorUnits, onValueChange = content) }
            1 -> { AmountField(amount = text, decimals = settings.minorUnits, onValueChange = content) }
            else -> { AmountField(amount = text, decimals = settings.minorUnits, onValueChange = content) }
        }
    }
}
