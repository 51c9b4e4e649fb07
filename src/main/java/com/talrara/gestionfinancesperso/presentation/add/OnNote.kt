/*
 * Passes the note text to the view model's onNote as a string callback.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class OnNote(private val viewModel: QuickAddViewModel) : (String) -> Unit {
    override fun invoke(note: String) {
        viewModel.onNote(note)
    }
}
