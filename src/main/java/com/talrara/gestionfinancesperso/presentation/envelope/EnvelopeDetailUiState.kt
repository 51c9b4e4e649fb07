/*
 * Describes what the envelope detail screen shows, starting as loading with no envelope, analysis
 * or rows.
 */
package com.talrara.gestionfinancesperso.presentation.envelope

import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.EnvelopeAnalysis
import com.talrara.gestionfinancesperso.domain.model.TransactionRow
import com.talrara.gestionfinancesperso.presentation.forecast.BudgetHorizon
import java.util.Calendar

/**
 * Year and month default to the current period, read when the object is built; Calendar.MONTH
 * counts from zero, so March gives 2 + 1 = 3.
 */
data class EnvelopeDetailUiState(
    val loading: Boolean = true,
    val envelope: BudgetLine? = null,
    val currency: Currency? = null,
    val year: Int = Calendar.getInstance().get(Calendar.YEAR),
    val month: Int = Calendar.getInstance().get(Calendar.MONTH) + 1,
    val horizon: BudgetHorizon = BudgetHorizon.MONTH,
    val analysis: EnvelopeAnalysis? = null,
    val rows: List<TransactionRow> = emptyList(),
    val sort: EnvelopeSort = EnvelopeSort.DATE,
    val filter: EnvelopeFilter? = null,
)
