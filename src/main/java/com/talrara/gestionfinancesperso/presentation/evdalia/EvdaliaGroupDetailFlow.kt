package com.talrara.gestionfinancesperso.presentation.evdalia

import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/** Détail d'un groupe : membres + transactions + engagements combinés, ou détail vide si [group] est null. */
@Suppress("OPT_IN_USAGE")
internal fun EvdaliaViewModel.detailForGroup(
    id: String,
    group: EvdaliaGroup?,
): Flow<EvdaliaViewModel.Detail> = if (group == null) {
    // A missing group yields one empty detail.
    flowOf(EvdaliaViewModel.Detail())
} else {
    // Emits nothing until all four flows have emitted, then rebuilds the whole detail whenever
    // any of them changes.
    combine(
        evdalia.observeMembers(id),
        finance.observeTransactionsByNote(group.name),
        finance.observeCommitments(),
        evdalia.observePaidMemberIds(id, currentPeriodKey()),
    ) { members, transactions, commitments, paid ->
        buildDetail(group, members, transactions, commitments).copy(paidMemberIds = paid)
    }
}
