package com.talrara.gestionfinancesperso.domain.model

/** Une ligne du tableau d'amortissement. */
data class AmortizationLine(
    val number: Int,
    val dueEpochMs: Long,
    val principalMinor: Long,   // amortissement du capital
    val interestMinor: Long,    // intérêt
    val paymentMinor: Long,     // mensualité
    val remainingPrincipalMinor: Long, // capital restant dû après le paiement
)
