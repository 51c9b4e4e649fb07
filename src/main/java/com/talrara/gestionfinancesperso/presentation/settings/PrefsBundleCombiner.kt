/*
 * Widens a SettingsViewModel.PrefsCore into a PrefsBundle by adding the merged country list and
 * the account and category snapshots.
 */
package com.talrara.gestionfinancesperso.presentation.settings

import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.Country
import com.talrara.gestionfinancesperso.domain.model.MoneyAccount

private class PrefsBundleCombiner {
    suspend operator fun invoke(
        core: SettingsViewModel.PrefsCore,
        mergedCountries: List<Country>,
        accountsSnapshot: List<MoneyAccount>,
        categoriesSnapshot: List<Category>
    ): SettingsViewModel.PrefsBundle =
        SettingsViewModel.PrefsBundle(
            currencies = core.currencies,
            storedCode = core.code,
            storedIso2 = core.userCode,
            storedSponsor = core.sponsor,
            storedLangIso2 = core.country,
            mergedCountries = mergedCountries,
            accountsSnapshot = accountsSnapshot,
            categoriesSnapshot = categoriesSnapshot,
        )
}
