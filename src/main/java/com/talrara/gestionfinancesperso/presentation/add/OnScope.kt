/*
 * Passes the chosen LedgerScope to the view model's onScope; here the parameter named scope holds
 * a LedgerScope value.
 */
package com.talrara.gestionfinancesperso.presentation.add

import com.talrara.gestionfinancesperso.domain.model.LedgerScope

@Suppress("FunctionName")
internal class OnScope(private val viewModel: QuickAddViewModel) : (LedgerScope) -> Unit {
    override fun invoke(scope: LedgerScope) {
        viewModel.onScope(scope)
    }
}
