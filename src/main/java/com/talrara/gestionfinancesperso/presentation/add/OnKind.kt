/*
 * Passes the chosen CategoryKind to the view model's onKind, so UI code can hold a plain
 * (CategoryKind) -> Unit.
 */
package com.talrara.gestionfinancesperso.presentation.add

import com.talrara.gestionfinancesperso.domain.model.CategoryKind

@Suppress("FunctionName")
internal class OnKind(private val viewModel: QuickAddViewModel) : (CategoryKind) -> Unit {
    override fun invoke(kind: CategoryKind) {
        viewModel.onKind(kind)
    }
}
