/*
 * Records, for one year and month, the income total and a count of expenses, compared and hashed
 * on all four fields. The class stores values only and does not judge whether the month is
 * complete.
 */
package app.finance;


public final class MonthCompleteness {
    public final int year;
    public final int month;
    public final long incomeMinor;
    public final int expenseCount;

    /**
     * expenseCount (an int) comes before incomeMinor (a long) here, the reverse of the field and
     * toString order. An int expression passed as the income still compiles through widening, so a
     * swapped call can go unnoticed.
     */
    public MonthCompleteness(int year, int month, int expenseCount, long incomeMinor) {
        this.year = year;
        this.month = month;
        this.incomeMinor = incomeMinor;
        this.expenseCount = expenseCount;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MonthCompleteness)) {
            return false;
        }
        MonthCompleteness monthCompleteness = (MonthCompleteness) obj;
        return this.year == monthCompleteness.year && this.month == monthCompleteness.month && this.incomeMinor == monthCompleteness.incomeMinor && this.expenseCount == monthCompleteness.expenseCount;
    }

    @Override
    public final int hashCode() {
        // Hash order follows the fields, not the constructor: year, month, income, count. For
        // example, 2024, 1, income 0, count 2 gives ((2024*31+1)*31+0)*31+2 = 60297947.
        return Integer.hashCode(this.expenseCount) + ((((Integer.hashCode(this.year) * 31) + Integer.hashCode(this.month)) * 31) + Long.hashCode(this.incomeMinor)) * 31;
    }

    @Override
    public final String toString() {
        // Prints year, month, income and then expense count.
        StringBuilder sb = new StringBuilder("MonthCompleteness(year=").append(this.year).append(", month=").append(this.month).append(", incomeMinor=");
        sb.append(this.incomeMinor);
        sb.append(", expenseCount=");
        sb.append(this.expenseCount);
        sb.append(")");
        return sb.toString();
    }
}
