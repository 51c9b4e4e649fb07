/*
 * Immutable record of one calendar month's income and expense totals in minor units, identified by
 * year and month. Two records are equal only when all four fields match. The hash is built from
 * all four fields, so equal records always hash alike.
 */
package app.budget3;

import com.google.android.gms.internal.mlkit_genai_prompt.ProtoUtil;
import app.numbers.IntHash;

public final class MonthActual {
    public final int year;
    public final int month;
    public final long incomeMinor;
    public final long expenseMinor;

    public MonthActual(int year, int month, long incomeMinor, long expenseMinor) {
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
        if (o instanceof MonthActual) {
            MonthActual that = (MonthActual) o;
            if (this.year != that.year || this.month != that.month || this.incomeMinor != that.incomeMinor || this.expenseMinor != that.expenseMinor) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from the year's hash times 31, passes the month and then incomeMinor through the
        // two combine helpers with 31 as the multiplier argument, and adds expenseMinor's hash
        // last. Dropping any field here would still keep equal objects hashing alike, but it would
        // make more distinct months collide.
        return Long.hashCode(this.expenseMinor) + ProtoUtil.HashCombine(IntHash.combine(this.month, Integer.hashCode(this.year) * 31, 31), 31, this.incomeMinor);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MonthActual(year=").append(this.year).append(", month=").append(this.month).append(", incomeMinor=").append(this.incomeMinor).append(", expenseMinor=").append(this.expenseMinor);
        sb.append(")");
        return sb.toString();
    }
}
