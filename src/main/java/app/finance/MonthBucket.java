/*
 * Value holder for one month's income and expense totals as longs, with equality and hashing on
 * the month and both amounts.
 */
package app.finance;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;
import common.Hashing;

public final class MonthBucket {
    public final int month;
    public final long incomeMinor;
    public final long expenseMinor;

    /**
     * Income and expense are kept separate; the class derives no net figure from them, and neither
     * amount's sign is checked.
     */
    public MonthBucket(int month, long incomeMinor, long expenseMinor) {
        this.month = month;
        this.incomeMinor = incomeMinor;
        this.expenseMinor = expenseMinor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MonthBucket)) {
            return false;
        }
        MonthBucket monthBucket = (MonthBucket) obj;
        return this.month == monthBucket.month && this.incomeMinor == monthBucket.incomeMinor && this.expenseMinor == monthBucket.expenseMinor;
    }

    @Override
    public final int hashCode() {
        // Month times 31 is passed with the income and multiplier 31 to Hashing.addLong, and the
        // expense hash is added last.
        return Long.hashCode(this.expenseMinor) + Hashing.addLong(Integer.hashCode(this.month) * 31, 31, this.incomeMinor);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MonthBucket(month=");
        sb.append(this.month);
        sb.append(", incomeMinor=");
        sb.append(this.incomeMinor);
        // The expense label, its value and the closing parenthesis are handed to c_2.l along with
        // the builder that already holds the month and income.
        return c_2.l(this.expenseMinor, ", expenseMinor=", ")", sb);
    }
}
