package app.finance

/** Trésorerie = Σ(solde comptes) + NET des transactions sans compte. */
data class TreasurySnapshot(
    val accounts: List<AccountBalance>,
    val unassignedNetMinor: Long,
    val currencyCode: String,
) {
    /** Argent dispo : comptes hors épargne + net non affecté. L'épargne immobilisée en est exclue. */
    fun spendableMinor(): Long =
        accounts.filter { it.account.kind != AccountKind.SAVINGS }.sumOf { it.balanceMinor } +
            unassignedNetMinor

    /** Argent immobilisé, suivi à part. */
    fun savingsMinor(): Long = accounts
        .filter { it.account.kind == AccountKind.SAVINGS }
        .sumOf { it.balanceMinor }
}
