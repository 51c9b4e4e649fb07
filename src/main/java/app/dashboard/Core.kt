package app.dashboard

import app.finance.AnnualDashboard

/** Snapshot central du dashboard (annuel + engagements + objectifs + acknowledgements). */
data class Core(
    val annual: AnnualDashboard,
    val commitments: List<CommitmentDefinition>,
    val goals: List<DreamGoal>,
    val installments: List<Installment>,
    val acks: Set<Pair<Long, Int>>,
)
