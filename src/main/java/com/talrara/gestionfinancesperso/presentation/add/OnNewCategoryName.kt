/*
 * Passes the typed category name to onNewCategoryName as received, with no trimming or checks
 * here.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class OnNewCategoryName(private val viewModel: QuickAddViewModel) : (String) -> Unit {
    override fun invoke(nameRaw: String) {
        viewModel.onNewCategoryName(nameRaw)
    }
}
