/*
 * Hands the view model and the dismiss callback to the shared dismissSheet helper as a no-argument
 * function.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class DismissSheetAction(
    private val viewModel: QuickAddViewModel,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() = dismissSheet(viewModel, onDismiss)
}
