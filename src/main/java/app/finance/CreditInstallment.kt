package app.finance

/** One installment of a credit schedule. */
data class CreditInstallment(
    val id: Long,
    val creditId: Long,
    val number: Int,
    val dueEpochMs: Long,
    val principalMinor: Long,
    val interestMinor: Long,
    val paymentMinor: Long,
    /** Epoch millis of the payment when paid, otherwise null. */
    val paidAtEpochMs: Long?,
    /** True when the payment was confirmed locally. */
    val confirmedLocally: Boolean,
)
