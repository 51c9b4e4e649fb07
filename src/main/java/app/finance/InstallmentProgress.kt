package app.finance

/** A credit installment annotated with its derived payment status. */
data class InstallmentProgress(
    val installment: CreditInstallment,
    val status: CreditStatus,
)
