package app.envelope

import androidx.compose.runtime.MutableState
import app.finance.Currency

// Switches the entered amount between a monthly and a yearly value when the period changes.
internal fun ToggleAmountAction(
    toMonthly: Boolean,
    amountMinor: Long?,
    isMonthly: MutableState<Boolean>,
    currency: Currency,
    amountText: MutableState<String>
) {
    if (isMonthly.value != toMonthly) {
        if (amountMinor != null) {
            // Integer division drops the remainder. For example, yearly 1000 becomes 83 monthly,
            // and 83 switches back to 996.
            val nextAmount = if (toMonthly) amountMinor / 12 else amountMinor * 12
            amountText.value = formatMinorAmount(currency.decimals, nextAmount)
        }
        isMonthly.value = toMonthly
    }
}
