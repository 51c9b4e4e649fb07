/*
 * Packs the investor pulse flag and four investor strings (portfolio, pending sells, preload, last
 * risk fingerprint) unchanged into one SettingsViewModel.InvestorBundle, so they travel as a
 * single value.
 */
package com.talrara.gestionfinancesperso.presentation.settings

private class InvestorBundleCombiner {
    @Suppress("LongParameterList")
    suspend operator fun invoke(
        active: Boolean,
        portfolioJson: String,
        pendingSells: String,
        preload: String,
        lastRisk: String
    ): SettingsViewModel.InvestorBundle =
        SettingsViewModel.InvestorBundle(
            investorPulseEnabled = active,
            investorPortfolioJson = portfolioJson,
            investorPendingSellsJson = pendingSells,
            investorPreloadJson = preload,
            investorLastRiskFingerprint = lastRisk,
        )
}
