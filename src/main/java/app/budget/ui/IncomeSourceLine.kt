/*
 * Holds one labeled line of income figures: plannedMinor, receivedMinor, gapMinor and lateMinor,
 * plus a label. The class is a plain immutable value whose equality, hash and text form all cover
 * all five fields.
 */
package app.budget.ui

class IncomeSourceLine(
    @JvmField val plannedMinor: Long,
    @JvmField val receivedMinor: Long,
    @JvmField val gapMinor: Long,
    @JvmField val lateMinor: Long,
    @JvmField val label: String,
) {
    /**
     * Two lines are equal only when their label and all four amounts match; the label is compared
     * first, and the amounts are compared by value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is IncomeSourceLine) {
            return false
        }
        if (label != other.label) {
            return false
        }
        if (plannedMinor != other.plannedMinor) {
            return false
        }
        if (receivedMinor != other.receivedMinor) {
            return false
        }
        if (gapMinor != other.gapMinor) {
            return false
        }
        return lateMinor == other.lateMinor
    }

    /**
     * Starts from the label's hash and folds in each amount with a multiplier of 31, so any two
     * lines that equals accepts get the same hash.
     */
    override fun hashCode(): Int {
        var result = label.hashCode()
        result = result * 31 + plannedMinor.hashCode()
        result = result * 31 + receivedMinor.hashCode()
        result = result * 31 + gapMinor.hashCode()
        result = result * 31 + lateMinor.hashCode()
        return result
    }

    override fun toString(): String =
        "IncomeSourceLine(label=$label, plannedMinor=$plannedMinor, receivedMinor=$receivedMinor, gapMinor=$gapMinor, lateMinor=$lateMinor)"
}
