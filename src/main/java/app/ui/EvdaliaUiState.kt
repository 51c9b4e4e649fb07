package app.ui

import app.finance.Access
import app.finance.Dashboard
import app.finance.Paywall
import app.finance.ScheduleCheck
import app.finance.EvdaliaAccess
import app.finance.EvdaliaGroup
import app.finance.EvdaliaProjection

/**
 * The full EvdaLia screen state.
 */
data class EvdaliaUiState(
    val groups: List<EvdaliaGroup> = emptyList(),
    val selectedId: String? = null,
    val selectedInDream: Boolean = true,
    val proAccess: Access = Access(),
    val paywall: Paywall? = null,
    /** The open group, if any. */
    val selected: EvdaliaGroup? = null,
    val members: List<EvdaliaMember> = emptyList(),
    val myMwCode: String = "",
    val currencyCode: String = "",
    val access: EvdaliaAccess = EvdaliaAccess(),
    val accountLinked: Boolean = false,
    val busy: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val pendingReceipt: EvdaliaReceipt? = null,
    val wizardDone: WizardDone? = null,
    val inbox: List<EvdaliaReceipt> = emptyList(),
    val dashboard: Dashboard? = null,
    val projection: EvdaliaProjection? = null,
    /** In minor units; 0 when unset. */
    val defaultFeeMinor: Long = 0,
    val schedule: ScheduleCheck? = null,
    val myMemberId: String? = null,
    val currentPeriod: Int = 1,
    val ledger: List<LedgerEntry> = emptyList(),
    val myContributions: List<EvdaliaContribution> = emptyList(),
    val paidThisPeriod: Map<String, String> = emptyMap(),
    val scan: ScanUiState? = null,
)
