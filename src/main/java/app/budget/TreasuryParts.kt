package app.budget

import app.finance.PayCycle
import app.finance.Treasury
import app.finance.TreasurySnapshot

/** Treasury data read together: its events, cushion amounts, pay cycle and snapshot. */
data class TreasuryParts(
    val treasury: Treasury,
    val events: List<Any>,
    val cushionTargetMinor: Long,
    val cushionSavedMinor: Long,
    val cycle: PayCycle,
    val snapshot: TreasurySnapshot,
)
