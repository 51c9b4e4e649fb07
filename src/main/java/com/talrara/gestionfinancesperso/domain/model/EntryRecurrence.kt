package com.talrara.gestionfinancesperso.domain.model

/**
 * Fréquence de répétition d'une saisie.
 */
enum class EntryRecurrence {
    /**
     * NONE marks a one-off entry that is never repeated.
     */
    NONE,
    DAILY,
    WEEKLY,
    MONTHLY
}
