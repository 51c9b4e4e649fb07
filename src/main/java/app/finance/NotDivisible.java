/*
 * Marker value that holds three ints: total parts, a period count and missing parts. Equality and
 * hashing cover all three. The constructor neither checks them nor computes anything, so any
 * consistency between the three values rests on the caller.
 */
package app.finance;


public final class NotDivisible implements Marker {
    public final int totalParts;
    public final int periods;
    public final int missingParts;

    /**
     * Stored as given; missingParts is not derived from totalParts and periods here.
     */
    public NotDivisible(int totalParts, int periods, int missingParts) {
        this.totalParts = totalParts;
        this.periods = periods;
        this.missingParts = missingParts;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotDivisible)) {
            return false;
        }
        NotDivisible notDivisible = (NotDivisible) obj;
        return this.totalParts == notDivisible.totalParts && this.periods == notDivisible.periods && this.missingParts == notDivisible.missingParts;
    }

    @Override
    public final int hashCode() {
        // Folds total, periods and missing in that order with multiplier 31. Total 10, periods 3,
        // missing 2 gives ((310+3)*31)+2 = 9705.
        return Integer.hashCode(this.missingParts) + ((Integer.hashCode(this.totalParts) * 31) + Integer.hashCode(this.periods)) * 31;
    }

    @Override
    public final String toString() {
        // Prints the fields in constructor order, for example NotDivisible(totalParts=10,
        // periods=3, missingParts=2).
        StringBuilder sb = new StringBuilder("NotDivisible(totalParts=").append(this.totalParts).append(", periods=").append(this.periods).append(", missingParts=");
        return sb.append(this.missingParts).append(")").toString();
    }
}
