package com.talrara.gestionfinancesperso.domain.repository

import com.talrara.gestionfinancesperso.domain.model.ProjectType

/** Données d'un projet à créer. */
data class NewLifeGoal(
    val title: String,
    val targetAmountMinor: Long,
    val currencyCode: String,
    val targetDateEpochMs: Long?,
    val projectType: ProjectType =
        ProjectType.OTHER,
    val whyNote: String? = null,
)
