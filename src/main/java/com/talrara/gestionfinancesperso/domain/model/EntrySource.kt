package com.talrara.gestionfinancesperso.domain.model

/**
 * Origine d'une saisie.
 *
 * MANUAL = saisie à la main dans l'appli.
 * NANO   = générée par Gemini Nano.
 */
enum class EntrySource {
    /**
     * Every entry has exactly one of these two origins.
     */
    MANUAL,
    NANO
}
