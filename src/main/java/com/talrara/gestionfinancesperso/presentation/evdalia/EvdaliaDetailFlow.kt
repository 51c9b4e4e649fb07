package com.talrara.gestionfinancesperso.presentation.evdalia

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/** Détail d'une tontine, ou détail vide si [id] est null / inconnu. */
internal fun EvdaliaViewModel.detailFor(id: String?): Flow<EvdaliaViewModel.Detail> {
    if (id == null) return flowOf(EvdaliaViewModel.Detail())
    // Each new group emission cancels the previous group's detail flow.
    return evdalia.observeGroup(id).flatMapLatest { group ->
        detailForGroup(id, group)
    }
}
