/*
 * Inputs for shared-savings calculations: group, active member count, contributions, own turn time
 * and dream flag.
 */
package app.budget3

import app.finance.EvdaliaContribution
import app.finance.EvdaliaGroup

internal data class RistourneSavingsInput(
    val group: EvdaliaGroup,
    val activeMembers: Int,
    val contributions: List<EvdaliaContribution>,
    val myTurnEpochMs: Long?,
    val inDream: Boolean
)

/**
 * Cassa condivisa (ristorne/evdalia).
 */
