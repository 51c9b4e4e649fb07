package app.budget3

/**
 * Un candidat de classement : une libellé nettoyée, la catégorie associée et le
 * nombre d'occurrences relevées.
 */
data class LabelHintCandidate(
    val normalizedLabel: String,
    val categoryId: Long,
    val hitCount: Int,
)
