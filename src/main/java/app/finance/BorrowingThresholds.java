/*
 * Two borrowing limits: a maximum debt ratio in whole percent and a minimum margin in minor units.
 * Value equality covers both fields. The shown code only carries these limits and does not apply
 * them.
 */
package app.finance;

/** Seuils d'emprunt. */
public final class BorrowingThresholds {
    /** Taux d'endettement max (%). */
    public final int maxDebtRatioPct;

    /** Marge min (minor). */
    public final long minMarginMinor;

    /**
     * Values are stored unchecked, so a ratio above 100 or a negative margin is accepted as given.
     */
    public BorrowingThresholds(final int maxDebtRatioPct, final long minMarginMinor) {
        super();
        this.maxDebtRatioPct = maxDebtRatioPct;
        this.minMarginMinor = minMarginMinor;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        else if (other instanceof BorrowingThresholds) {
            final BorrowingThresholds that = (BorrowingThresholds) other;
            if (this.maxDebtRatioPct != that.maxDebtRatioPct) {
                return false;
            }
            else {
                return this.minMarginMinor == that.minMarginMinor;
            }
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.maxDebtRatioPct);
        result = 31 * result + Long.hashCode(this.minMarginMinor);
        return result;
    }

    @Override
    public String toString() {
        return "BorrowingThresholds(maxDebtRatioPct=" + this.maxDebtRatioPct + ", minMarginMinor=" + this.minMarginMinor + ")";
    }
}
