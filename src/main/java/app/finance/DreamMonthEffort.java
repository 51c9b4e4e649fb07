/*
 * Value holder for a long amount tied to one year and month, with equality and hashing on all
 * three fields.
 */
package app.finance;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;

public final class DreamMonthEffort {
    public final int year;
    public final int month;
    public final long amountMinor;

    /**
     * The month is stored as given, and nothing here fixes whether months run 0-11 or 1-12.
     * Callers must agree on one convention, or equal efforts will not compare equal.
     */
    public DreamMonthEffort(int year, int month, long amountMinor) {
        this.year = year;
        this.month = month;
        this.amountMinor = amountMinor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DreamMonthEffort)) {
            return false;
        }
        DreamMonthEffort dreamMonthEffort = (DreamMonthEffort) obj;
        return this.year == dreamMonthEffort.year && this.month == dreamMonthEffort.month && this.amountMinor == dreamMonthEffort.amountMinor;
    }

    @Override
    public final int hashCode() {
        // Year and month are folded first as year*31 + month; that result is multiplied by 31 and
        // the amount's hash is added. For example, year 2025, month 3, amount 0 gives (62775+3)*31
        // = 1946118.
        return Long.hashCode(this.amountMinor) + ((Integer.hashCode(this.year) * 31) + Integer.hashCode(this.month)) * 31;
    }

    @Override
    public final String toString() {
        // Builds the text up to "amountMinor=" here. The amount and the closing parenthesis are
        // then passed to c_2.m together with this builder.
        StringBuilder sb = new StringBuilder("DreamMonthEffort(year=").append(this.year).append(", month=").append(this.month).append(", amountMinor=");
        return c_2.m(this.amountMinor, ")", sb);
    }
}
