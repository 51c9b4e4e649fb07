/*
 * Passes the flag that turns other-category mode on or off to the view model's
 * onOtherCategoryMode.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class OnOtherCategoryMode(private val viewModel: QuickAddViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = viewModel.onOtherCategoryMode(enabled)
}
