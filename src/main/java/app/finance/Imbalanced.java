/*
 * Marker value that records, for one period, a load and a capacity counted in parts. All three
 * ints are compared, and nothing is computed from them.
 */
package app.finance;


public final class Imbalanced implements Marker {
    public final int period;
    public final int loadParts;
    public final int capacityParts;

    /**
     * The counts are stored as given. The constructor does not check that load actually differs
     * from capacity, or that either is non-negative.
     */
    public Imbalanced(int period, int loadParts, int capacityParts) {
        this.period = period;
        this.loadParts = loadParts;
        this.capacityParts = capacityParts;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Imbalanced)) {
            return false;
        }
        Imbalanced imbalanced = (Imbalanced) obj;
        return this.period == imbalanced.period && this.loadParts == imbalanced.loadParts && this.capacityParts == imbalanced.capacityParts;
    }

    @Override
    public final int hashCode() {
        // Folds period, load and capacity in that order with multiplier 31. Period 1, load 5,
        // capacity 4 gives ((31+5)*31)+4 = 1120.
        return Integer.hashCode(this.capacityParts) + ((Integer.hashCode(this.period) * 31) + Integer.hashCode(this.loadParts)) * 31;
    }

    @Override
    public final String toString() {
        // Prints the fields in constructor order, for example Imbalanced(period=1, loadParts=5,
        // capacityParts=4).
        StringBuilder sb = new StringBuilder("Imbalanced(period=").append(this.period).append(", loadParts=").append(this.loadParts).append(", capacityParts=");
        return sb.append(this.capacityParts).append(")").toString();
    }
}
