package com.talrara.gestionfinancesperso.domain.model

/** Type de compte. */
enum class AccountKind {
    BANK,            // compte courant / épargne
    CARD,            // carte de crédit / débit
    PREPAID,         // porte-monnaie pré-payé
    CASH,            // espèces
    MOBILE_MONEY,
    SAVINGS,         // compte d'épargne
}
