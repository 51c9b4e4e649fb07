/*
 * Immutable pair of a charges amount and a payout amount, with equality, hashing and text built
 * from both fields.
 */
package app.budget3;

public final class FixedParts {
    public final long charges;
    public final long payout;

    public FixedParts(long charges, long payout) {
        this.charges = charges;
        this.payout = payout;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof FixedParts) {
            FixedParts that = (FixedParts) o;
            if (this.charges != that.charges || this.payout != that.payout) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Charges is weighted by 31 before payout is added, so swapping the two values usually
        // changes the hash: charges 1 and payout 2 give 31 + 2 = 33, while charges 2 and payout 1
        // give 62 + 1 = 63.
        return Long.hashCode(this.payout) + (Long.hashCode(this.charges) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FixedParts(charges=").append(this.charges).append(", payout=").append(this.payout);
        sb.append(")");
        return sb.toString();
    }
}
