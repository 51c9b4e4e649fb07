/*
 * Holds one saved label hint; MatchLabelHintUseCase adds hitCount to fuzzy-match scores.
 */
package com.talrara.gestionfinancesperso.domain.usecase

data class LabelHintCandidate(
    val normalizedLabel: String,
    val categoryId: Long,
    val hitCount: Int,
)
