/*
 * Turns the view model's parseUtterance into a no-argument function, kept apart from OnUtterance's
 * text updates.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class ParseUtterance(private val viewModel: QuickAddViewModel) : () -> Unit {
    override fun invoke() = viewModel.parseUtterance()
}
