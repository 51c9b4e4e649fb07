/*
 * One row of a loan amortization table: the instalment number, its due date in epoch milliseconds,
 * and four amounts in minor units for principal, interest, payment and principal still owed
 * afterwards. All six fields are primitives set once by the constructor. equals compares all six,
 * hashCode folds them with the 31 multiplier, and toString lists them.
 */
package app.finance;

/**
 * Une ligne du tableau d'amortissement.
 * @property number n° de mensualité
 * @property dueEpochMs date d'échéance (epoch ms)
 * @property principalMinor part de capital de cette mensualité (minor units)
 * @property interestMinor part d'intérêt de cette mensualité (minor units)
 * @property paymentMinor montant de la mensualité (minor units)
 * @property remainingPrincipalMinor capital restant après cette mensualité (minor units)
 */
public final class AmortizationLine {
    public final int number;

    public final long dueEpochMs;

    public final long principalMinor;

    public final long interestMinor;

    public final long paymentMinor;

    public final long remainingPrincipalMinor;

    /**
     * Values are stored as given, with no check linking payment to principal plus interest. In a
     * two-decimal currency, a minor-unit value of 12345 stands for 123.45.
     */
    public AmortizationLine(final int number, final long dueEpochMs, final long principalMinor, final long interestMinor, final long paymentMinor, final long remainingPrincipalMinor) {
        super();
        this.number = number;
        this.dueEpochMs = dueEpochMs;
        this.principalMinor = principalMinor;
        this.interestMinor = interestMinor;
        this.paymentMinor = paymentMinor;
        this.remainingPrincipalMinor = remainingPrincipalMinor;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        else if (other instanceof AmortizationLine) {
            final AmortizationLine that = (AmortizationLine) other;
            if (this.number != that.number) {
                return false;
            }
            else if (this.dueEpochMs != that.dueEpochMs) {
                return false;
            }
            else if (this.principalMinor != that.principalMinor) {
                return false;
            }
            else if (this.interestMinor != that.interestMinor) {
                return false;
            }
            else if (this.paymentMinor != that.paymentMinor) {
                return false;
            }
            else {
                // This field is reached only after the other five matched, so it alone decides
                // equality at this point.
                return this.remainingPrincipalMinor == that.remainingPrincipalMinor;
            }
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Fields are combined in declaration order. Long.hashCode XORs the upper and lower 32 bits
        // of each long, so equal lines always produce equal hashes, as equals requires.
        int result = Integer.hashCode(this.number);
        result = 31 * result + Long.hashCode(this.dueEpochMs);
        result = 31 * result + Long.hashCode(this.principalMinor);
        result = 31 * result + Long.hashCode(this.interestMinor);
        result = 31 * result + Long.hashCode(this.paymentMinor);
        result = 31 * result + Long.hashCode(this.remainingPrincipalMinor);
        return result;
    }

    @Override
    public String toString() {
        return "AmortizationLine(number=" + this.number + ", dueEpochMs=" + this.dueEpochMs + ", principalMinor=" + this.principalMinor + ", interestMinor=" + this.interestMinor + ", paymentMinor=" + this.paymentMinor + ", remainingPrincipalMinor=" + this.remainingPrincipalMinor + ")";
    }
}
