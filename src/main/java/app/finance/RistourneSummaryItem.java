/*
 * Summary row for one period: a beneficiary count, a paid count and a collected long amount.
 * Equality and hashing cover all four fields.
 */
package app.finance;

public final class RistourneSummaryItem {
    public final int period;
    public final int beneficiaries;
    public final int paidCount;
    public final long collectedMinor;

    /**
     * Counts are stored as given. Nothing ties paidCount to beneficiaries or forces either to be
     * non-negative.
     */
    public RistourneSummaryItem(int period, int beneficiaries, int paidCount, long collectedMinor) {
        this.period = period;
        this.beneficiaries = beneficiaries;
        this.paidCount = paidCount;
        this.collectedMinor = collectedMinor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RistourneSummaryItem)) {
            return false;
        }
        RistourneSummaryItem ristourneSummaryItem = (RistourneSummaryItem) obj;
        return this.period == ristourneSummaryItem.period && this.beneficiaries == ristourneSummaryItem.beneficiaries && this.paidCount == ristourneSummaryItem.paidCount && this.collectedMinor == ristourneSummaryItem.collectedMinor;
    }

    @Override
    public final int hashCode() {
        // Period, beneficiaries and paidCount are folded with multiplier 31, then the collected
        // hash is added. Period 1, 4 beneficiaries, 2 paid and 0 collected gives ((31+4)*31+2)*31
        // = 33697.
        return Long.hashCode(this.collectedMinor) + ((Integer.hashCode(this.period) * 31 + Integer.hashCode(this.beneficiaries)) * 31 + Integer.hashCode(this.paidCount)) * 31;
    }

    @Override
    public final String toString() {
        // Prints the fields in declaration order, for example RistourneSummaryItem(period=1,
        // beneficiaries=4, paidCount=2, collectedMinor=0).
        StringBuilder sb = new StringBuilder("RistourneSummaryItem(period=");
        sb.append(this.period);
        sb.append(", beneficiaries=");
        sb.append(this.beneficiaries);
        sb.append(", paidCount=");
        sb.append(this.paidCount);
        sb.append(", collectedMinor=");
        sb.append(this.collectedMinor);
        sb.append(")");
        return sb.toString();
    }
}
