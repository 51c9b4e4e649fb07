package app.finance

/**
 * Données d'une période donnée pour le tableau de bord.
 * Les montants de cette période sont exprimés dans [defaultCurrency].
 */
data class DashboardSnapshot(
    val defaultCurrency: Currency2,
    val monthExpenseMinor: Long,
    val monthIncomeMinor: Long,
    val monthBalanceMinor: Long,
    val monthCount: Int,                   // nombre d'opérations du mois
    val totalsByCategory: List<CategoryTotal>,
    val recent: List<TransactionWithCurrency>,   // dernières opérations
    // Alerte anomalie : code de catégorie concernée ; null si aucune anomalie.
    val focus: String?,
    // `true` si l'utilisateur a au moins une opération, quelles que soient sa devise ou
    // sa période : distingue l'état vide « premier pas » de « rien ce mois-ci ».
    val hasAnyTransaction: Boolean,
)
