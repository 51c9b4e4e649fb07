package com.talrara.gestionfinancesperso.presentation.add

/**
 * Forwards each call to dismissSheet with the captured view model and callback.
 */
private class DismissSheetAction(
    private val viewModel: QuickAddViewModel,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        dismissSheet(viewModel, onDismiss)
    }
}
