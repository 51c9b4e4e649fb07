package com.talrara.gestionfinancesperso.presentation.evdalia

import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup

/** Id effectif : l'id demandé s'il existe, sinon le premier groupe disponible. */
internal fun effectiveId(id: String?, groups: List<EvdaliaGroup>): String? =
    id?.takeIf { sel -> groups.any { it.id == sel } } ?: groups.firstOrNull()?.id
