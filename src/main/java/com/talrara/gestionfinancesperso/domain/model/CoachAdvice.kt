package com.talrara.gestionfinancesperso.domain.model

// --- Coach ---

/**
 * Conseil affiché à l'utilisateur.
 *
 * Le texte est résolu au niveau présentation via [messageResName] + [messageArgs].
 */
data class CoachAdvice(
    val id: String,
    val scope: CoachScope,
    val severity: CoachSeverity = CoachSeverity.SOFT,
    /** Nom de la ressource texte à résoudre (résolu en présentation). */
    val messageResName: String,
    /** Arguments formatés de la ressource. */
    val messageArgs: List<String> = emptyList(),
)
