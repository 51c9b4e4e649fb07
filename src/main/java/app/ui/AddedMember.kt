package app.ui

import app.finance.MemberContact

/**
 * A member queued in the wizard to be imported once the ristourne is created.
 * [contributionMinor] is the amount in minor units; [manual] = true ⇒ the amount was entered explicitly.
 */
data class AddedMember(
    val name: String,
    val contact: MemberContact,
    val turns: List<Int> = emptyList(),
    val contributionMinor: Long = 0,
    val manual: Boolean = false
)
