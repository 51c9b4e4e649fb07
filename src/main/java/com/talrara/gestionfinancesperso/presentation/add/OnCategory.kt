/*
 * Passes a category id, which cannot be null, to the view model's onCategory as a function value.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class OnCategory(private val viewModel: QuickAddViewModel) : (Long) -> Unit {
    override fun invoke(categoryId: Long) {
        viewModel.onCategory(categoryId)
    }
}
