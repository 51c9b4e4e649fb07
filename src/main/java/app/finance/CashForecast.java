/*
 * Value holder for one month's cash projection: seven long money amounts plus a double percentage,
 * compared field by field. Nothing here computes the amounts. The constructor stores them as
 * given, so any relation between income, expenses, charges, tontine flows and the remaining or
 * projected figures is set by whoever builds the object. Equality, hashing and text all cover the
 * same eight fields in declaration order.
 */
package app.finance;

import common.Hashing;

public final class CashForecast {
    public final long monthIncomeMinor;
    public final long monthExpenseMinor;
    public final long fixedChargesMinor;
    public final long tontineContributionMinor;
    public final long tontinePayoutMinor;
    public final long remainingToLiveMinor;
    public final long projectedBalanceMinor;
    public final double localVariationPct;

    /**
     * The arguments follow field order. With seven long parameters in a row, the compiler will not
     * catch two transposed amounts.
     */
    public CashForecast(long monthIncomeMinor, long monthExpenseMinor, long fixedChargesMinor, long tontineContributionMinor, long tontinePayoutMinor, long remainingToLiveMinor, long projectedBalanceMinor, double localVariationPct) {
        this.monthIncomeMinor = monthIncomeMinor;
        this.monthExpenseMinor = monthExpenseMinor;
        this.fixedChargesMinor = fixedChargesMinor;
        this.tontineContributionMinor = tontineContributionMinor;
        this.tontinePayoutMinor = tontinePayoutMinor;
        this.remainingToLiveMinor = remainingToLiveMinor;
        this.projectedBalanceMinor = projectedBalanceMinor;
        this.localVariationPct = localVariationPct;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CashForecast)) {
            return false;
        }
        CashForecast cashForecast = (CashForecast) obj;
        // The percentage is compared with Double.compare rather than ==. As a result, NaN equals
        // NaN and 0.0 differs from -0.0, which keeps equals consistent with Double.hashCode below.
        return this.monthIncomeMinor == cashForecast.monthIncomeMinor && this.monthExpenseMinor == cashForecast.monthExpenseMinor && this.fixedChargesMinor == cashForecast.fixedChargesMinor && this.tontineContributionMinor == cashForecast.tontineContributionMinor && this.tontinePayoutMinor == cashForecast.tontinePayoutMinor && this.remainingToLiveMinor == cashForecast.remainingToLiveMinor && this.projectedBalanceMinor == cashForecast.projectedBalanceMinor && Double.compare(this.localVariationPct, cashForecast.localVariationPct) == 0;
    }

    @Override
    public final int hashCode() {
        // The seven longs feed in declaration order. The chain starts from
        // Long.hashCode(monthIncomeMinor) times 31, and each Hashing.addLong step is passed 31 and
        // the next field. The percentage's Double.hashCode is added last, so every field that
        // equals compares contributes.
        return Double.hashCode(this.localVariationPct) + Hashing.addLong(Hashing.addLong(Hashing.addLong(Hashing.addLong(Hashing.addLong(Hashing.addLong(Long.hashCode(this.monthIncomeMinor) * 31, 31, this.monthExpenseMinor), 31, this.fixedChargesMinor), 31, this.tontineContributionMinor), 31, this.tontinePayoutMinor), 31, this.remainingToLiveMinor), 31, this.projectedBalanceMinor);
    }

    @Override
    public final String toString() {
        // Appends every field with its name in declaration order, for example
        // CashForecast(monthIncomeMinor=100000, ..., localVariationPct=2.5).
        StringBuilder sb = new StringBuilder("CashForecast(monthIncomeMinor=");
        sb.append(this.monthIncomeMinor);
        sb.append(", monthExpenseMinor=");
        sb.append(this.monthExpenseMinor);
        sb.append(", fixedChargesMinor=");
        sb.append(this.fixedChargesMinor);
        sb.append(", tontineContributionMinor=");
        sb.append(this.tontineContributionMinor);
        sb.append(", tontinePayoutMinor=");
        sb.append(this.tontinePayoutMinor);
        sb.append(", remainingToLiveMinor=");
        sb.append(this.remainingToLiveMinor);
        sb.append(", projectedBalanceMinor=");
        sb.append(this.projectedBalanceMinor);
        sb.append(", localVariationPct=");
        sb.append(this.localVariationPct);
        sb.append(")");
        return sb.toString();
    }
}
