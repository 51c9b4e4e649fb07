/*
 * Writes the year-month string under LAST_BUDGET_ADJUST within a MutablePreferences edit, stored
 * exactly as passed with no trimming or format check.
 */
package com.talrara.gestionfinancesperso.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setLastBudgetAdjustMonth(yearMonth: String) {
    this[UserPreferencesDataStore.LAST_BUDGET_ADJUST] = yearMonth
}
