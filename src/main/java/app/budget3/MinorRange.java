/*
 * Pairs a unit size with a maximum, both in minor currency units, and reports how many whole units
 * fit into the maximum.
 */
package app.budget3;

public final class MinorRange {
    public final long unitMinor;
    public final long maxMinor;

    public MinorRange(long unitMinor, long maxMinor) {
        this.unitMinor = unitMinor;
        this.maxMinor = maxMinor;
    }

    public final int stepCount() {
        // Integer division truncates and the long quotient is then narrowed to int. For example,
        // unitMinor 500 and maxMinor 1250 give 2. A unitMinor of 0 throws ArithmeticException, and
        // a quotient beyond the int range wraps when cast.
        return (int) (this.maxMinor / this.unitMinor);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof MinorRange) {
            MinorRange that = (MinorRange) o;
            if (this.unitMinor != that.unitMinor || this.maxMinor != that.maxMinor) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.maxMinor) + (Long.hashCode(this.unitMinor) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Range(unitMinor=").append(this.unitMinor).append(", maxMinor=").append(this.maxMinor);
        sb.append(")");
        return sb.toString();
    }
}
