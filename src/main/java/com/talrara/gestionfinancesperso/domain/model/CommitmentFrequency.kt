package com.talrara.gestionfinancesperso.domain.model

/** Fréquence de paiement d'un engagement. */
enum class CommitmentFrequency {
    /**
     * Values run from the shortest period, DAILY, to the longest, YEARLY.
     */
    DAILY, WEEKLY, BIWEEKLY, MONTHLY, BIMONTHLY, QUARTERLY, YEARLY,
}
