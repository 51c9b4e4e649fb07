/*
 * Pairs a year with a long amount and compares on both fields. Nothing checks the year's range or
 * the amount's sign.
 */
package app.finance;

public final class DreamMilestone {
    public final int year;
    public final long amountMinor;

    public DreamMilestone(int year, long amountMinor) {
        this.year = year;
        this.amountMinor = amountMinor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DreamMilestone)) {
            return false;
        }
        DreamMilestone dreamMilestone = (DreamMilestone) obj;
        return this.year == dreamMilestone.year && this.amountMinor == dreamMilestone.amountMinor;
    }

    @Override
    public final int hashCode() {
        // Year times 31 plus the amount's hash. For year 2030 and amount 5:
        // Integer.hashCode(2030)*31 = 62930, plus Long.hashCode(5) = 5, gives 62935.
        return Long.hashCode(this.amountMinor) + (Integer.hashCode(this.year) * 31);
    }

    @Override
    public final String toString() {
        return "DreamMilestone(year=" + this.year + ", amountMinor=" + this.amountMinor + ")";
    }
}
