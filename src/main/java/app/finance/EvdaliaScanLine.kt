/*
 * Only name is non-null; period, paidMark and phone default to null.
 */
package app.finance

data class EvdaliaScanLine(
    val name: String,
    val amountMinor: Long?,
    val period: Int? = null,
    val paidMark: Boolean? = null,
    val phone: String? = null,
)
