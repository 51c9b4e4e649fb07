/*
 * Records one contribution to a group, with its epoch-millisecond time and its amount in minor
 * units.
 */
package app.finance

data class RistourneContribution(
    val groupId: String,
    val epochMs: Long,
    val amountMinor: Long,
)
