/*
 * Pairs a raw list of averaged entries with a monthly income amount. Equality and hash combine the
 * list's own equals and hashCode with the amount.
 */
package app.budget3;

import java.util.ArrayList;

/** Averaged entries together with the monthly income figure. */
public final class MonthlyAverages {

    public final ArrayList averages;
    public final long incomeMonthlyMinor;

    /**
     * The constructor takes the amount first, although the fields declare the list first. Callers
     * must pass the income, then the list.
     */
    public MonthlyAverages(long incomeMonthlyMinor, ArrayList averages) {
        this.averages = averages;
        this.incomeMonthlyMinor = incomeMonthlyMinor;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MonthlyAverages)) {
            return false;
        }
        MonthlyAverages other = (MonthlyAverages) o;
        return averages.equals(other.averages) && incomeMonthlyMinor == other.incomeMonthlyMinor;
    }

    @Override
    public final int hashCode() {
        // With an empty list (hash 1) and an income of 5, the result is 1 * 31 + 5 = 36.
        int hash = averages.hashCode() * 31;
        return Long.hashCode(incomeMonthlyMinor) + hash;
    }

    @Override
    public final String toString() {
        return "Result(averages=" + averages + ", incomeMonthlyMinor=" + incomeMonthlyMinor + ")";
    }
}
