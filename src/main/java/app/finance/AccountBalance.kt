package app.finance

/** Solde d'un compte donné. */
data class AccountBalance(
    val account: MoneyAccount,
    val balanceMinor: Long,
)
