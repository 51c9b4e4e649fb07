/*
 * Passes a date, given as a Long, to the view model's onDate.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class OnDate(private val viewModel: QuickAddViewModel) : (Long) -> Unit {
    override fun invoke(date: Long) {
        viewModel.onDate(date)
    }
}
