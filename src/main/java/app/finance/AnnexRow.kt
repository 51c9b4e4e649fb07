/*
 * Holds one row as an immutable value with generated equality; seven of its ten fields accept
 * null.
 */
package app.finance

data class AnnexRow(
    val index: Int,
    val turn: Int?,
    val month: String?,
    val grade: String?,
    val name: String,
    val contributionMinor: Long?,
    val payoutMinor: Long?,
    val groupMinor: Long?,
    val phone: String?,
    val include: Boolean,
)
