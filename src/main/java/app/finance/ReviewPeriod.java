/*
 * Identifies a review window by kind, year and index. label() renders it as text and
 * monthsPerPeriod() gives its length in months. QUARTER is the only kind tested explicitly, and
 * every other kind is treated as a full year.
 */
package app.finance;

public final class ReviewPeriod {
    public final PeriodKind kind;
    public final int year;
    public final int index;

    public ReviewPeriod(PeriodKind kind, int year, int index) {
        this.kind = kind;
        this.year = year;
        this.index = index;
    }

    // Bit 2 keeps the current year, bit 4 keeps the current index; the kind is always kept.
    public static ReviewPeriod copy$default(ReviewPeriod reviewPeriod, int year, int index, int mask) {
        // Mask 6 keeps both values and returns an equal copy whatever year and index are passed.
        // Mask 0 uses both arguments as given.
        if ((mask & 2) != 0) {
            year = reviewPeriod.year;
        }
        if ((mask & 4) != 0) {
            index = reviewPeriod.index;
        }
        return new ReviewPeriod(reviewPeriod.kind, year, index);
    }

    /**
     * QUARTER gives the year, "-Q" and the index, as in 2024-Q3. Any other kind gives only the
     * year and "-Y", as in 2024-Y.
     */
    public final String label() {
        if (this.kind == PeriodKind.QUARTER) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.year);
            sb.append("-Q");
            sb.append(this.index);
            return sb.toString();
        }
        // The index is left out here, so two non-quarter periods of the same year with different
        // indexes share one label while still being unequal.
        StringBuilder sb = new StringBuilder();
        sb.append(this.year);
        sb.append("-Y");
        return sb.toString();
    }

    /**
     * Returns 3 for QUARTER and 12 for anything else. Because the test uses ==, a null kind also
     * yields 12 instead of throwing.
     */
    public final int monthsPerPeriod() {
        return this.kind == PeriodKind.QUARTER ? 3 : 12;
    }

    public final int getYear() {
        return this.year;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReviewPeriod)) {
            return false;
        }
        ReviewPeriod reviewPeriod = (ReviewPeriod) obj;
        return this.kind == reviewPeriod.kind && this.year == reviewPeriod.year && this.index == reviewPeriod.index;
    }

    @Override
    public final int hashCode() {
        // kind.hashCode() is called directly, so a null kind throws here, although equals and
        // label would not.
        return Integer.hashCode(this.index) + (this.kind.hashCode() * 31 + Integer.hashCode(this.year)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ReviewPeriod(kind=");
        sb.append(this.kind);
        sb.append(", year=");
        sb.append(this.year);
        sb.append(", index=");
        sb.append(this.index);
        sb.append(")");
        return sb.toString();
    }
}
