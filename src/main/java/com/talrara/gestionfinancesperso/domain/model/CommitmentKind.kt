package com.talrara.gestionfinancesperso.domain.model

// --- Commitment ---

/** Type d'engagement personnel. */
enum class CommitmentKind {
    /**
     * Every personal commitment has exactly one of these four kinds.
     */
    FIXED_CHARGE, TONTINE, INCOME, SALARY_DEDUCTION,
}
