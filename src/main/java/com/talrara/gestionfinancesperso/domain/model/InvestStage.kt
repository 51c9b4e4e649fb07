package com.talrara.gestionfinancesperso.domain.model

/** Étape de maturité financière de l'utilisateur. */
enum class InvestStage { BUILD_CUSHION, REPAY_EXPENSIVE_DEBT, INVEST }
