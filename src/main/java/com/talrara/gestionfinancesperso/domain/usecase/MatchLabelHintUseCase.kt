package com.talrara.gestionfinancesperso.domain.usecase

import javax.inject.Inject

/**
 * Matches a raw bank label to a saved learning hint.
 *
 * Resolution order:
 *  1. Exact match after normalization — always wins.
 *  2. Otherwise, fuzzy match: a substring match scores hit count + 1000, a match on the first four
 *     characters scores hit count + 500; the highest score wins (first one on ties).
 *  3. If nothing matches, returns null.
 */
class MatchLabelHintUseCase @Inject constructor(
    private val normalize: NormalizeLabelUseCase,
) {
    operator fun invoke(note: String?, hints: List<LabelHintCandidate>): Long? {
        if (note.isNullOrBlank() || hints.isEmpty()) return null
        val normalized = normalize(note)
        // Normalization can blank a non-blank note. An empty label would count as a substring of
        // every hint.
        if (normalized.isBlank()) return null

        hints.firstOrNull { it.normalizedLabel == normalized }?.let { return it.categoryId }

        return hints.mapNotNull { hint ->
            val score = when {
                // Any substring match outranks a prefix match unless hit counts differ by 500 or
                // more. For example, 0 hits scores 1000, which beats a prefix match with 400 hits
                // (900).
                normalized.contains(hint.normalizedLabel) || hint.normalizedLabel.contains(normalized) -> hint.hitCount + 1000
                // A label shorter than four characters is used whole as the prefix.
                normalized.take(4).isNotEmpty() && hint.normalizedLabel.startsWith(normalized.take(4)) -> hint.hitCount + 500
                else -> null
            }
            score?.let { it to hint.categoryId }
        }.maxByOrNull { it.first }?.second
    }
}
