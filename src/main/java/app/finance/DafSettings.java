/*
 * Four integer thresholds for the decision engine: the target safety cushion in months of
 * expenses, the savings-rate target in percent, the yearly rate in basis points above which credit
 * counts as expensive, and the maximum debt ratio in percent. The no-argument constructor supplies
 * defaults. Value equality covers all four fields.
 */
package app.finance;

/** Seuils du moteur de décision. */
public final class DafSettings {
    /** Matelas de sécurité cible (mois de charges). 3 mois par défaut. */
    public final int cushionMonths;

    /** Objectif de taux d'épargne (%). */
    public final int savingsRateTargetPct;

    /** Seuil du crédit « cher » (bps/an). */
    public final int expensiveCreditRateBps;

    /** Taux d'endettement maximal (%). */
    public final int debtRatioLimitPct;

    public DafSettings(final int cushionMonths, final int savingsRateTargetPct, final int expensiveCreditRateBps, final int debtRatioLimitPct) {
        super();
        this.cushionMonths = cushionMonths;
        this.savingsRateTargetPct = savingsRateTargetPct;
        this.expensiveCreditRateBps = expensiveCreditRateBps;
        this.debtRatioLimitPct = debtRatioLimitPct;
    }

    /**
     * Defaults are a 3-month cushion, a 10 % savings target, 1500 bps as the expensive-credit line
     * (100 bps is 1 %, so 15 % a year) and a 33 % debt-ratio limit.
     */
    public DafSettings() {
        this(3, 10, 1500, 33);
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        else if (other instanceof DafSettings) {
            final DafSettings that = (DafSettings) other;
            if (this.cushionMonths != that.cushionMonths) {
                return false;
            }
            else if (this.savingsRateTargetPct != that.savingsRateTargetPct) {
                return false;
            }
            else if (this.expensiveCreditRateBps != that.expensiveCreditRateBps) {
                return false;
            }
            else {
                return this.debtRatioLimitPct == that.debtRatioLimitPct;
            }
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.cushionMonths);
        // Fields after the first are added directly, since Integer.hashCode returns the int
        // itself.
        result = 31 * result + this.savingsRateTargetPct;
        result = 31 * result + this.expensiveCreditRateBps;
        result = 31 * result + this.debtRatioLimitPct;
        return result;
    }

    @Override
    public String toString() {
        return "DafSettings(cushionMonths=" + this.cushionMonths + ", savingsRateTargetPct=" + this.savingsRateTargetPct + ", expensiveCreditRateBps=" + this.expensiveCreditRateBps + ", debtRatioLimitPct=" + this.debtRatioLimitPct + ")";
    }
}
