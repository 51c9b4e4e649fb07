/*
 * Gathers the currency list and four stored preference strings unchanged into one
 * SettingsViewModel.PrefsCore, which PrefsBundleCombiner takes as input. The four String
 * parameters share a type, so callers must pass them in the right order.
 */
package com.talrara.gestionfinancesperso.presentation.settings

import com.talrara.gestionfinancesperso.domain.model.Currency

private class PrefsCoreCombiner {
    suspend operator fun invoke(
        currencies: List<Currency>,
        code: String,
        userCode: String,
        sponsor: String,
        country: String
    ): SettingsViewModel.PrefsCore =
        SettingsViewModel.PrefsCore(
            currencies = currencies,
            code = code,
            userCode = userCode,
            sponsor = sponsor,
            country = country
        )
}
