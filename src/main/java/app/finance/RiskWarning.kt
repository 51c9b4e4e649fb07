/*
 * Pairs a member's id and display name with a parts count and period.
 */
package app.finance

data class RiskWarning(val memberId: String, val displayName: String, val parts: Int, val period: Int)
