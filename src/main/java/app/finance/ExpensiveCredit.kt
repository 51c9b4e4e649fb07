package app.finance

/**
 * Un crédit, pour la détection des « crédits chers ». Montants en minor, taux en points de base.
 */
data class ExpensiveCredit(
    val creditId: Long,
    val label: String,
    val rateBps: Int,
    val remainingMinor: Long,
)
