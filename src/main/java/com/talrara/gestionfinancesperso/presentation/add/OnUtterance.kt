/*
 * Passes the utterance text to onUtterance, while ParseUtterance makes the separate parseUtterance
 * call.
 */
package com.talrara.gestionfinancesperso.presentation.add

@Suppress("FunctionName")
internal class OnUtterance(private val viewModel: QuickAddViewModel) : (String) -> Unit {
    override fun invoke(utterance: String) {
        viewModel.onUtterance(utterance)
    }
}
