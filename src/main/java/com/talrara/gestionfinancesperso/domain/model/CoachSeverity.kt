package com.talrara.gestionfinancesperso.domain.model

/** Sévérité du conseil : seule SOFT existe. */
enum class CoachSeverity {
    /**
     * SOFT is the only value and the default severity in CoachAdvice.
     */
    SOFT,
}
