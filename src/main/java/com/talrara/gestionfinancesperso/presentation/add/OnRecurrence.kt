/*
 * Passes the chosen EntryRecurrence to the view model's onRecurrence, so UI code can take a plain
 * (EntryRecurrence) -> Unit.
 */
package com.talrara.gestionfinancesperso.presentation.add

import com.talrara.gestionfinancesperso.domain.model.EntryRecurrence

@Suppress("FunctionName")
internal class OnRecurrence(private val viewModel: QuickAddViewModel) : (EntryRecurrence) -> Unit {
    override fun invoke(recurrence: EntryRecurrence) = viewModel.onRecurrence(recurrence)
}
