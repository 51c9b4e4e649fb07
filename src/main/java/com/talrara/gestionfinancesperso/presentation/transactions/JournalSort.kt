package com.talrara.gestionfinancesperso.presentation.transactions

/** Tri du journal. */
enum class JournalSort { CHRONO, AMOUNT, CATEGORY }
