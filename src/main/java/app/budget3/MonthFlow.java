/*
 * Value for one month's income and expense totals, identified by year and month. Equality, hash
 * and text cover all four fields. Neither year nor month is range-checked.
 */
package app.budget3;

/** Income and spending summed over one calendar month. */
public final class MonthFlow {
    public final int year;
    public final int month;
    public final long incomeMinor;
    public final long expenseMinor;

    public MonthFlow(int year, int month, long incomeMinor, long expenseMinor) {
        this.year = year;
        this.month = month;
        this.incomeMinor = incomeMinor;
        this.expenseMinor = expenseMinor;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MonthFlow)) {
            return false;
        }
        MonthFlow other = (MonthFlow) o;
        // The year and month are compared before the amounts, and the first difference returns
        // false.
        if (year != other.year) {
            return false;
        }
        if (month != other.month) {
            return false;
        }
        if (incomeMinor != other.incomeMinor) {
            return false;
        }
        return expenseMinor == other.expenseMinor;
    }

    @Override
    public final int hashCode() {
        int hash = Integer.hashCode(year) * 31;
        // With year 1, month 2 and both amounts 0: 1 * 31 = 31, then (31 + 2) * 31 = 1023, then
        // 1023 * 31 = 31713, and Long.hashCode(0) adds 0.
        hash = ((hash + Integer.hashCode(month)) * 31 + Long.hashCode(incomeMinor)) * 31;
        return Long.hashCode(expenseMinor) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("MonthFlow(year=").append(year).append(", month=").append(month).append(", incomeMinor=").append(incomeMinor);
        return com.google.android.gms.internal.mlkit_genai_prompt.c_2.l(expenseMinor, ", expenseMinor=", ")", builder);
    }
}
