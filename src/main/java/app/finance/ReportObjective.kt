package app.finance

/**
 * Objectif financier du rapport : [code] de l'objectif, montant, catégorie et
 * période éventuels.
 */
data class ReportObjective(
    val code: ObjectiveCode,
    val amountMinor: Long? = null,
    val category: ReportCategory? = null,
    val month: Int? = null,
    val year: Int? = null
)
