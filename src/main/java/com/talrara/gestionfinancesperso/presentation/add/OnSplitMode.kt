/*
 * Passes the flag that turns split mode on or off to the view model's onSplitMode.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class OnSplitMode(private val viewModel: QuickAddViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.onSplitMode(enabled)
    }
}
