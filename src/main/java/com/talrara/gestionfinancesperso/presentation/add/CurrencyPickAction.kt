/*
 * Handles picking one currency in the picker by handing only its ISO code to the view model.
 */
package com.talrara.gestionfinancesperso.presentation.add

import androidx.compose.runtime.MutableState

import com.talrara.gestionfinancesperso.domain.model.Currency

@Suppress("FunctionName")
internal class CurrencyPickAction(
    private val viewModel: QuickAddViewModel,
    private val currency: Currency,
    private val currencyPickerOpenState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // This runs before the shared open flag is cleared, so the choice is recorded by the time
        // the picker closes.
        viewModel.onCurrency(currency.isoCode)
        // Close the currency picker once a currency is chosen
        currencyPickerOpenState.value = false
    }
}
