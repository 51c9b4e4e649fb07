/*
 * Immutable display model for one budget envelope, holding its line ids, title, planned and
 * executed amounts in minor units, and progress values.
 */
package com.talrara.gestionfinancesperso.presentation.dashboard

import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind

data class EnvelopeProgressUi(
    val id: Long,
    val kind: BudgetLineKind,
    val lineIds: List<Long>,
    val title: String,
    val plannedMinor: Long,
    val executedMinor: Long,
    val progress: Float,
    val executionPct: Double,
)
