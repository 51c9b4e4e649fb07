package com.talrara.gestionfinancesperso.presentation.evdalia

import com.talrara.gestionfinancesperso.domain.model.MoneyTransaction
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import com.talrara.gestionfinancesperso.domain.model.EvdaliaMember

/** Assemblage pur du détail d'une tontine. */
internal fun buildDetail(
    group: EvdaliaGroup,
    members: List<EvdaliaMember>,
    transactions: List<MoneyTransaction>,
    commitments: List<RecurringCommitment>,
): EvdaliaViewModel.Detail {
    // Only the first matching commitment counts.
    val linked = commitments.firstOrNull { it.sourceEvdaliaId == group.id }
    // Keeps transactions of the linked commitment, or whose note contains "evdalia" or
    // "cotisation" in any case; a null note never matches.
    val relevant = transactions.filter {
        it.commitmentId == linked?.id ||
            it.note.orEmpty().contains("evdalia", ignoreCase = true) ||
            it.note.orEmpty().contains("cotisation", ignoreCase = true)
    }
    return EvdaliaViewModel.Detail(group, members, relevant, linked?.dayOfMonth)
}
