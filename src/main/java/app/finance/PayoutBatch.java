/*
 * Payout record for one period: a collected amount, an escrow debit and a list of lines, each read
 * as a RowToggleLambda with amountMinor and retainedMinor. isBalanced reconciles the debit against
 * the collection and the lines. equals and hashCode cover all four fields, including the list
 * contents in order.
 */
package app.finance;

import java.util.ArrayList;

public final class PayoutBatch {
    public final int period;
    public final long collectionMinor;
    public final long escrowDebitMinor;
    /**
     * An untyped list stored as given and not copied. isBalanced casts each element, so an element
     * of any other type throws ClassCastException there.
     */
    public final ArrayList lines;

    public PayoutBatch(int period, long collectionMinor, long escrowDebitMinor, ArrayList lines) {
        this.period = period;
        this.collectionMinor = collectionMinor;
        this.escrowDebitMinor = escrowDebitMinor;
        this.lines = lines;
    }

    // Balanced when the escrow debit equals the collection and the lines add up to it.
    public final boolean isBalanced() {
        // Cheap check first: if the debit and the collection differ, the method fails without
        // walking the lines.
        if (this.escrowDebitMinor != this.collectionMinor) {
            return false;
        }
        // Each line contributes its amount minus its retained part.
        long netSum = 0;
        for (Object obj : this.lines) {
            RowToggleLambda line = (RowToggleLambda) obj;
            netSum += line.amountMinor - line.retainedMinor;
        }
        // Adding the retained parts back makes the two sums together equal the total amountMinor
        // over all lines. For example, lines (100, 10) and (50, 0) give net 140 and retained 10,
        // for a total of 150.
        long retainedSum = 0;
        for (Object obj : this.lines) {
            retainedSum += ((RowToggleLambda) obj).retainedMinor;
        }
        // With an empty list both sums are 0, so the batch balances only when debit and collection
        // are both 0. Long sums wrap silently on overflow.
        return retainedSum + netSum == this.escrowDebitMinor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PayoutBatch)) {
            return false;
        }
        PayoutBatch payoutBatch = (PayoutBatch) obj;
        return this.period == payoutBatch.period && this.collectionMinor == payoutBatch.collectionMinor && this.escrowDebitMinor == payoutBatch.escrowDebitMinor && this.lines.equals(payoutBatch.lines);
    }

    @Override
    public final int hashCode() {
        // Period, collection and debit are folded with multiplier 31, then the list's hash is
        // added. ArrayList hashing depends on order, so reordering the lines changes the hash.
        return this.lines.hashCode() + ((((Integer.hashCode(this.period) * 31) + Long.hashCode(this.collectionMinor)) * 31) + Long.hashCode(this.escrowDebitMinor)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PayoutBatch(period=");
        sb.append(this.period);
        sb.append(", collectionMinor=");
        sb.append(this.collectionMinor);
        sb.append(", escrowDebitMinor=");
        sb.append(this.escrowDebitMinor);
        sb.append(", lines=");
        sb.append(this.lines);
        sb.append(")");
        return sb.toString();
    }
}
