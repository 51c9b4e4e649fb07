package com.talrara.gestionfinancesperso.presentation.credit

/** Étape courante du guide ; une donnée par écran. */
enum class WizardStep { BANK, PAYMENT, TERM, FIRST_DUE, CONTRACT, RECEIVED, RESULT }
