/*
 * Holds the onboarding screen's state as one immutable value: step index, currency search and
 * selection, project fields kept as raw strings, two string choices, and saving and error flags.
 */
package com.talrara.gestionfinancesperso.presentation.onboarding

import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.ProjectType

data class OnboardingUiState(
    val step: Int = 0,
    val currencies: List<Currency> = emptyList(),
    val query: String = "",
    val selectedCode: String? = null,
    val projectType: ProjectType = ProjectType.HOUSE,
    val projectTitle: String = "",
    val projectWhy: String = "",
    val projectAmount: String = "",
    val evdaliaChoice: String = "later",
    val popoteMode: String = "envelope",
    val saving: Boolean = false,
    val error: Boolean = false,
) {
    /**
     * Recomputed on every read. It does a trimmed, case-insensitive match on code, name or symbol,
     * so "eu" matches "EUR", and blank input returns the whole list.
     */
    val filtered: List<Currency> get() {
        val query = query.trim()
        if (query.isEmpty()) return currencies
        return currencies.filter {
            it.isoCode.contains(query, true) || it.name.contains(query, true) || it.symbol.contains(query, true)
        }
    }
}
