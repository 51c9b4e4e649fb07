package com.talrara.gestionfinancesperso.domain.model

/**
 * An editable slice of the plan for one budget line kind.
 * @param kind which plan kind this is.
 * @param posts the editable lines.
 * @param monthlyMinor this kind's monthly allocation.
 */
data class PlanEnvelope(
    val kind: BudgetLineKind,
    val monthlyMinor: Long,
    val posts: List<PlanPost>,
)
