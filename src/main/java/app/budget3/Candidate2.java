/*
 * Immutable pair of an integer index and a double value, with equality, hashing and text built
 * from both.
 */
package app.budget3;

public final class Candidate2 {
    public final int index;
    public final double value;

    public Candidate2(int index, double value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Candidate2) {
            Candidate2 that = (Candidate2) o;
            // Double.compare is used rather than ==, so two NaN values count as equal and 0.0
            // differs from -0.0, which keeps equals in line with Double.hashCode.
            if (this.index != that.index || Double.compare(this.value, that.value) != 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.value) + (Integer.hashCode(this.index) * 31);
    }

    @Override
    public final String toString() {
        return "Candidate(index=" + this.index + ", value=" + this.value + ")";
    }
}
