package com.talrara.gestionfinancesperso.presentation.daf

/** Origine du matelas de sécurité : soldes des comptes, montant déclaré, ou estimation par le solde de l'année. */
enum class CushionSource { ACCOUNTS, DECLARED, ESTIMATED }
