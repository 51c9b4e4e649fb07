package com.talrara.gestionfinancesperso.domain.usecase

/**
 * The two opposite causes: spending too fast, or an allocation above real use.
 */
enum class AdjustReason {
    /** Consommation plus rapide que prévu sur la période. */
    OVER_PACE,

    /** Dotation supérieure à l'usage réel. */
    UNDER_USED,
}
