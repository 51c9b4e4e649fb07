package com.talrara.gestionfinancesperso.presentation.commitments

import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency

/** Saisie en cours d'un engagement, avant validation. */
data class CommitmentDraft(
    val id: Long,
    val title: String,
    val amountText: String,
    val frequency: CommitmentFrequency,
    /** Jour d'échéance saisi. */
    val dayText: String,
    val optional: Boolean = false,
)
