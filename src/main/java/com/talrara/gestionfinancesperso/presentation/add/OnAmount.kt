/*
 * Passes the amount text to the view model's onAmount as received, with no trimming or parsing
 * here.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class OnAmount(private val viewModel: QuickAddViewModel) : (String) -> Unit {
    override fun invoke(amount: String) {
        viewModel.onAmount(amount)
    }
}
