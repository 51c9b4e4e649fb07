/*
 * One month of a report, with income, expense and ristourne amounts in minor units. The net figure
 * is derived from income and expenses. Value equality covers the four stored fields.
 */
package app.finance;

/** Un mois du bilan. Montants en minor units. */
public final class ReportMonth {
    public final int month;

    public final long incomeMinor;

    public final long expenseMinor;

    public final long ristourneMinor;

    /**
     * month is stored as given, and its range is not checked here.
     */
    public ReportMonth(final int month, final long incomeMinor, final long expenseMinor, final long ristourneMinor) {
        super();
        this.month = month;
        this.incomeMinor = incomeMinor;
        this.expenseMinor = expenseMinor;
        this.ristourneMinor = ristourneMinor;
    }

    /** Revenus moins dépenses. */
    public final long netMinor() {
        // The ristourne is left out of the net. Income 250000 with expenses 180000 gives 70000
        // whatever ristourneMinor holds, and the result is negative when expenses exceed income.
        return this.incomeMinor - this.expenseMinor;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        else if (other instanceof ReportMonth) {
            final ReportMonth that = (ReportMonth) other;
            if (this.month != that.month) {
                return false;
            }
            else if (this.incomeMinor != that.incomeMinor) {
                return false;
            }
            else if (this.expenseMinor != that.expenseMinor) {
                return false;
            }
            else {
                return this.ristourneMinor == that.ristourneMinor;
            }
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Fields are combined in declaration order with the 31 multiplier, matching the four
        // fields compared in equals.
        int result = Integer.hashCode(this.month);
        result = 31 * result + Long.hashCode(this.incomeMinor);
        result = 31 * result + Long.hashCode(this.expenseMinor);
        result = 31 * result + Long.hashCode(this.ristourneMinor);
        return result;
    }

    @Override
    public String toString() {
        return "ReportMonth(month=" + this.month + ", incomeMinor=" + this.incomeMinor + ", expenseMinor=" + this.expenseMinor + ", ristourneMinor=" + this.ristourneMinor + ")";
    }
}
