/*
 * Gives the reason attached to each OrphanMatchSuggestion, NONE included.
 */
package com.talrara.gestionfinancesperso.domain.usecase

enum class OrphanMatchReason {
    CATEGORY,
    GROUP,
    KIND_ROOT,
    NONE,
}
