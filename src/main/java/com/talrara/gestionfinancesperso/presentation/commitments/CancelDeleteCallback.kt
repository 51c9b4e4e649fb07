/*
 * Adapts a CommitmentsViewModel into a plain () -> Unit callback.
 */
package com.talrara.gestionfinancesperso.presentation.commitments

/** Function reference to [CommitmentsViewModel.cancelDelete]. */
private class CancelDeleteCallback(private val viewModel: CommitmentsViewModel) : () -> Unit {
    /**
     * Each call goes straight to the held view model.
     */
    override fun invoke() = viewModel.cancelDelete()
}
