/*
 * Holds one month's income and expense totals, both in minor currency units.
 */
package com.talrara.gestionfinancesperso.domain.model

data class MonthBucket(
    val month: Int,
    val incomeMinor: Long,
    val expenseMinor: Long,
)
