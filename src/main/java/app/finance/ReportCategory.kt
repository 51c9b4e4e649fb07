package app.finance

/**
 * Poids d'une catégorie dans la période, comparé à la période précédente.
 */
data class ReportCategory(
    val categoryId: Long,
    val code: String,
    val displayName: String?,       // libellé personnalisé, s'il existe
    val nameResName: String,        // nom d'affichage par défaut
    val amountMinor: Long,
    val sharePct: Double,
    val previousMinor: Long,
    val changePct: Double?,
)
