package com.talrara.gestionfinancesperso.domain.model

/** Mensualité accompagnée de son statut. */
data class InstallmentProgress(
    val installment: CreditInstallment,
    val status: InstallmentStatus
)
