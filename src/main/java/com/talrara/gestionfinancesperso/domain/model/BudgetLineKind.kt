package com.talrara.gestionfinancesperso.domain.model

/**
 * Famille d'enveloppe du plan.
 * La discrétionnaire n'est jamais figée : c'est ce qui reste à vivre après réserve.
 */
enum class BudgetLineKind {
    /** Investissement. */
    INVESTMENT,

    /** Dépenses de fonctionnement. */
    OPERATING,

    /** Réserve / tontine. */
    SAVINGS,

    /** Reste à vivre (discrétionnaire) — jamais figé. */
    DISCRETIONARY,

    /** Remboursement de crédits/dettes. */
    DEBT,
}
