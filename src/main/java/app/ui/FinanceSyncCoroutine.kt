/*
 * Starts three independent coroutines in viewModelScope, so all of them are cancelled when the
 * view model is cleared. The first refreshes on every change event, the second keeps the selected
 * group observed, and the third runs financeSync once.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.events.FinanceEvents
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
fun ContributionViewModel.startFinanceSync() {
    viewModelScope.launch {
        refresh()
        // Ne se termine jamais : chaque événement relance un rafraîchissement.
        FinanceEvents.changes.collect { refresh() }
    }
    viewModelScope.launch {
        // Repeated identical pairs are dropped, and flatMapLatest cancels the previous observation
        // whenever either the group or the mode changes.
        combine(selectedGroupId, finance.session.mode) { groupId, mode -> groupId to mode }
            .distinctUntilChanged()
            .flatMapLatest { (groupId, mode) -> observeGroup(groupId, mode) }
            .collect()
    }
    viewModelScope.launch {
        financeSync.run(null)
    }
}
