/*
 * Turns the view model's createCategoryFromNote call into a no-argument function value.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class CreateCategoryFromNote(private val viewModel: QuickAddViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.createCategoryFromNote()
    }
}
