/*
 * Passes an ISO code to onCurrency and, unlike CurrencyPickAction, leaves the picker's open state
 * alone.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class OnCurrency(private val viewModel: QuickAddViewModel) : (String) -> Unit {
    override fun invoke(isoCode: String) {
        viewModel.onCurrency(isoCode)
    }
}
