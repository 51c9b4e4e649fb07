package com.talrara.gestionfinancesperso.presentation.transactions

/** Filtre sur le sens de l'écriture. */
enum class JournalKindFilter { ALL, OUT, IN }
