package com.talrara.gestionfinancesperso.domain.model

/** Where a scheduled obligation stands in its obligation period. */
enum class PeriodStatus { PAID, LATE, DUE, UPCOMING }
