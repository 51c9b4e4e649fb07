package app.finance

/** Progression d'un crédit. */
data class CreditProgress(
    val credit: Credit,
    val installments: ArrayList<CreditInstallment>,
    val paidCount: Int,
    val termCount: Int,
    val monthlyPaymentMinor: Long,
    val totalToRepayMinor: Long,
    val repaidMinor: Long,
    val remainingMinor: Long,
    val principalRepaidMinor: Long,
    val principalRemainingMinor: Long,
    val interestPaidMinor: Long,
    val interestTotalMinor: Long,
    val overdueCount: Int,
    val next: CreditInstallment?,
    val lastDueEpochMs: Long?,
)
