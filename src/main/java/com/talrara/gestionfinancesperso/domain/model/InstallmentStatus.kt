package com.talrara.gestionfinancesperso.domain.model

/** Statut d'une mensualité. */
enum class InstallmentStatus {
    /** Payée. */
    PAID,
    /** Échéance passée et non payée. */
    OVERDUE,
    /** Échéance dans le mois courant. */
    DUE_THIS_MONTH,
    /** Échéance à venir. */
    UPCOMING
}
