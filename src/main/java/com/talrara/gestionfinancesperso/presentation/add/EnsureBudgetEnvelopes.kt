/*
 * Turns the view model's ensureBudgetEnvelopes call into a no-argument function value.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class EnsureBudgetEnvelopes(private val viewModel: QuickAddViewModel) : () -> Unit {
    override fun invoke() = viewModel.ensureBudgetEnvelopes()
}
