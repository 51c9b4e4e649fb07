/*
 * Bundles four minor-unit amounts into an immutable value, with field-by-field equality, a
 * matching hash and a text form. The remainder is stored as given and is never computed from the
 * other three amounts.
 */
package app.budget3;

/** Income, expense, pending obligations and remainder, as minor-unit amounts. */
public final class BudgetSummary {
    public final long incomeMinor;
    public final long expenseMinor;
    public final long pendingObligationsMinor;
    public final long remainingMinor;

    public BudgetSummary(long incomeMinor, long expenseMinor,
                         long pendingObligationsMinor, long remainingMinor) {
        this.incomeMinor = incomeMinor;
        this.expenseMinor = expenseMinor;
        this.pendingObligationsMinor = pendingObligationsMinor;
        this.remainingMinor = remainingMinor;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BudgetSummary)) {
            return false;
        }
        BudgetSummary other = (BudgetSummary) o;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (incomeMinor != other.incomeMinor) {
            return false;
        }
        if (expenseMinor != other.expenseMinor) {
            return false;
        }
        if (pendingObligationsMinor != other.pendingObligationsMinor) {
            return false;
        }
        return remainingMinor == other.remainingMinor;
    }

    @Override
    public final int hashCode() {
        // Each amount's Long.hashCode, (int)(v ^ (v >>> 32)), is folded in with multiplier 31.
        // With all four amounts equal to 1: ((1 * 31 + 1) * 31 + 1) * 31 + 1 = 30784.
        int hash = (((Long.hashCode(incomeMinor) * 31) + Long.hashCode(expenseMinor)) * 31 + Long.hashCode(pendingObligationsMinor)) * 31;
        return Long.hashCode(remainingMinor) + hash;
    }

    @Override
    public final String toString() {
        // The text is labelled "Result(" and lists the fields in declaration order.
        StringBuilder builder = new StringBuilder("Result(incomeMinor=").append(incomeMinor).append(", expenseMinor=");
        builder.append(expenseMinor);
        builder.append(", pendingObligationsMinor=").append(pendingObligationsMinor).append(", remainingMinor=");
        return com.google.android.gms.internal.mlkit_genai_prompt.c_2.m(remainingMinor, ")", builder);
    }
}
