/*
 * Immutable value holder for debt dynamics; nullable fields may be absent, and data class gives
 * equality and copy.
 */
package app.wealth

import app.util.Bucket

data class DynamicsUi(
    val progressMinor: Long?,
    val trend: Bucket?,
    val repaidThisMonthMinor: Long,
    val interestThisMonthMinor: Long,
    val debtFreeEpochMs: Long?,
    val debtMonthsOfIncome: Double?,
    val previousDebtMonthsOfIncome: Double?,
    val assetIncomeMonthlyMinor: Long,
)
