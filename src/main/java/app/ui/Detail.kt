package app.ui

import app.finance.EvdaliaGroup

/** Aggregated view-state for the Evdalia detail screen. */
data class Detail(
    val group: EvdaliaGroup? = null,
    val members: List<EvdaliaMember> = emptyList(),
    val contributions: List<EvdaliaContribution> = emptyList(),
    val dayOfMonth: Int? = null,
    val ledger: List<EvdaliaLedgerEntry> = emptyList(),
)
