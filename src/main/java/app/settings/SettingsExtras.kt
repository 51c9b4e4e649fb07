package app.settings

import app.cycle.CatalogUpdate
import app.finance.CatalogSyncPlan

/** Aggregated state for display extras (update check, catalog info, sponsor status). */
data class SettingsExtras(
    val update: CatalogUpdate,
    val catalogPlan: CatalogSyncPlan?,
    val catalogChecking: Boolean,
    val catalogApplying: Boolean,
    val catalogUpToDate: Boolean,
    val balances: Map<String, Long>,
    val sponsorSaved: Boolean,
    val sponsorError: String?,
    val sponsorLocked: Boolean,
    val installedFromPlay: Boolean,
    val packageName: String,
    val debugBuild: Boolean = false,
)
