package com.talrara.gestionfinancesperso.domain.model

/** Proposition budgétaire : enveloppes mensuelles, justifications et provenance. */
data class BudgetPlan(
    val envelopes: List<PlanEnvelope>,
    val rationale: List<String>,
    val source: PlanSource,
    /** Avertissements de cadrage. */
    val warnings: List<PlanWarning> = emptyList(),
) {
    /** Total planifié (somme des enveloppes mensuelles). */
    val totalMinor: Long get() = envelopes.sumOf { it.monthlyMinor }

    /** Montant mensuel de la première enveloppe du type donné, 0 si absente. */
    fun monthly(kind: BudgetLineKind): Long =
        envelopes.firstOrNull { it.kind == kind }?.monthlyMinor ?: 0L
}
