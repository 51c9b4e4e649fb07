/*
 * Holds three assumptions: a monthly savings amount and a monthly debt repayment as longs, plus an
 * annual return as a double percentage. The class computes nothing from them. Equality and hashing
 * cover all three fields.
 */
package app.finance;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;

public final class SavingsHypothesis {
    public final long monthlySavingsMinor;
    /**
     * Kept as a double. equals compares it with Double.compare, so NaN equals NaN and 0.0 and -0.0
     * are treated as different.
     */
    public final double annualReturnPct;
    public final long monthlyDebtRepaymentMinor;

    public SavingsHypothesis(long monthlySavingsMinor, double annualReturnPct, long monthlyDebtRepaymentMinor) {
        this.monthlySavingsMinor = monthlySavingsMinor;
        this.annualReturnPct = annualReturnPct;
        this.monthlyDebtRepaymentMinor = monthlyDebtRepaymentMinor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SavingsHypothesis)) {
            return false;
        }
        SavingsHypothesis savingsHypothesis = (SavingsHypothesis) obj;
        return this.monthlySavingsMinor == savingsHypothesis.monthlySavingsMinor && Double.compare(this.annualReturnPct, savingsHypothesis.annualReturnPct) == 0 && this.monthlyDebtRepaymentMinor == savingsHypothesis.monthlyDebtRepaymentMinor;
    }

    @Override
    public final int hashCode() {
        // The savings hash times 31 and the return rate go to c_2.a together with 31, and the debt
        // repayment hash is added to the result.
        return Long.hashCode(this.monthlyDebtRepaymentMinor) + c_2.a(this.annualReturnPct, Long.hashCode(this.monthlySavingsMinor) * 31, 31);
    }

    @Override
    public final String toString() {
        // The savings and return parts are appended here. The debt repayment label, its value and
        // the closing parenthesis are handed to c_2.l with the builder.
        StringBuilder sb = new StringBuilder("SavingsHypothesis(monthlySavingsMinor=");
        sb.append(this.monthlySavingsMinor);
        sb.append(", annualReturnPct=");
        sb.append(this.annualReturnPct);
        return c_2.l(this.monthlyDebtRepaymentMinor, ", monthlyDebtRepaymentMinor=", ")", sb);
    }
}
