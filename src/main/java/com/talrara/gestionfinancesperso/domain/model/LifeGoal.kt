/*
 * Holds a goal's target and saved amounts in minor units, an optional target date, and a project
 * type defaulting to OTHER.
 */
package com.talrara.gestionfinancesperso.domain.model

data class LifeGoal(
    val id: Long,
    val title: String,
    val targetAmountMinor: Long,
    val currencyCode: String,
    val targetDateEpochMs: Long?,
    val savedAmountMinor: Long,
    val active: Boolean,
    val projectType: ProjectType = ProjectType.OTHER,
    val whyNote: String? = null
)
