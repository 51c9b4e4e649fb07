/*
 * Passes the selected account id, which may be null, to the view model's onAccount.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class OnAccount(private val viewModel: QuickAddViewModel) : (Long?) -> Unit {
    override fun invoke(accountId: Long?) {
        viewModel.onAccount(accountId)
    }
}
