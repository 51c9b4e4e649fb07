package app.finance

/**
 * Données brutes nécessaires au calcul du DAF pour un mois.
 */
data class DafInputs(
    val year: Int,
    val month: Int,
    /** Revenus du mois. */
    val incomeMinor: Long,
    /** Dépenses du mois. */
    val expenseMinor: Long,
    /** Revenu moyen. */
    val avgIncomeMinor: Long,
    /** Dépense moyenne. */
    val avgExpenseMinor: Long,
    /** Charges fixes du mois. */
    val monthlyChargesMinor: Long,
    /** Montant du matelas de sécurité. */
    val cushionMinor: Long,
    /** Coût mensuel des échéances de crédit. */
    val creditMonthlyMinor: Long,
    /** Taux d'endettement (%), ou null. */
    val debtRatioPct: Double?,
    val credits: ArrayList<Any>,
    val envelopes: ArrayList<Any>,
    val pendingObligationsCount: Int,
    val pendingObligationsMinor: Long,
    /** Reste à vivre du mois. */
    val remainingToLiveMinor: Long,
    val settings: DafSettings,
    val roundingStepMinor: Long,
    val ristourneSavedMinor: Long,
    val cushionRistourneMinor: Long,
)
