/*
 * Passes a budget line id, which may be null, unchanged to the view model's onBudgetLine.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class OnBudgetLine(private val viewModel: QuickAddViewModel) : (Long?) -> Unit {
    override fun invoke(budgetLine: Long?) {
        viewModel.onBudgetLine(budgetLine)
    }
}
