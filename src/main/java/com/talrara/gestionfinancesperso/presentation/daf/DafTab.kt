package com.talrara.gestionfinancesperso.presentation.daf

/** Onglets de l'écran DAF : bilan du mois, pistes d'investissement. */
enum class DafTab { REVIEW, INVEST }
