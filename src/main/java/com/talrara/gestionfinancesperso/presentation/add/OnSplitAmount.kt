/*
 * Passes one split's amount text, keyed by the id of its category, to the view model's
 * onSplitAmount.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class OnSplitAmount(private val viewModel: QuickAddViewModel) : (Long, String) -> Unit {
    override fun invoke(
        categoryId: Long,
        amount: String,
    ) = viewModel.onSplitAmount(categoryId, amount)
}
