/*
 * Turns the view model's fillSplitRemainder call into a no-argument function value.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class FillSplitRemainder(private val viewModel: QuickAddViewModel) : () -> Unit {
    override fun invoke() = viewModel.fillSplitRemainder()
}
