package com.talrara.gestionfinancesperso.domain.model

/** Une observation : identifiant + message. */
data class Insight(val id: String, val message: String)
