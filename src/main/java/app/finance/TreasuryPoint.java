/*
 * One point of a treasury series: year, month, balance in minor units, and a flag marking the
 * current point. The point is immutable, and withBalanceMinor returns a changed copy instead of
 * editing it. Value equality covers all four fields.
 */
package app.finance;

public final class TreasuryPoint {
    public final int year;

    public final int month;

    public final long balanceMinor;

    public final boolean today;

    public TreasuryPoint(final int year, final int month, final long balanceMinor, final boolean today) {
        super();
        this.year = year;
        this.month = month;
        this.balanceMinor = balanceMinor;
        this.today = today;
    }

    /**
     * Keeps year, month and today from point and replaces only the balance, so a point flagged
     * today keeps the flag in the copy. point must be non-null.
     */
    public static TreasuryPoint withBalanceMinor(final TreasuryPoint point, final long balanceMinor) {
        return new TreasuryPoint(point.year, point.month, balanceMinor, point.today);
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        else if (other instanceof TreasuryPoint) {
            final TreasuryPoint that = (TreasuryPoint) other;
            if (this.year != that.year) {
                return false;
            }
            else if (this.month != that.month) {
                return false;
            }
            else if (this.balanceMinor != that.balanceMinor) {
                return false;
            }
            else {
                // today takes part in equality, so the same month and balance with and without the
                // flag are different points.
                return this.today == that.today;
            }
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.year);
        result = 31 * result + this.month;
        result = 31 * result + Long.hashCode(this.balanceMinor);
        result = 31 * result + Boolean.hashCode(this.today);
        return result;
    }

    @Override
    public String toString() {
        return "TreasuryPoint(year=" + this.year + ", month=" + this.month + ", balanceMinor=" + this.balanceMinor + ", today=" + this.today + ")";
    }
}
