package com.talrara.gestionfinancesperso.domain.model

/**
 * Agrégat Dashboard, en minor units.
 *
 * - [focus] : phrase de mise en avant du mois, peut être null.
 * - [hasAnyTransaction] : faux si aucun mouvement.
 */
data class DashboardSnapshot(
    val defaultCurrency: Currency,
    val monthExpenseMinor: Long,
    val monthIncomeMinor: Long,
    val monthBalanceMinor: Long,
    val monthCount: Int,
    val totalsByCategory: List<CategoryTotal>,
    val recent: List<TransactionRow>,
    val focus: String?,
    val hasAnyTransaction: Boolean
)
