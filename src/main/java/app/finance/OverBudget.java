/*
 * Budget status that carries one long overrun amount. Equality and hashing depend on that amount
 * alone.
 */
package app.finance;

import common.Hashing;

public final class OverBudget implements BudgetStatus {
    public final long overMinor;

    /**
     * Stored as given; the constructor does not require the amount to be positive.
     */
    public OverBudget(long overMinor) {
        this.overMinor = overMinor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof OverBudget) && this.overMinor == ((OverBudget) obj).overMinor;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.overMinor);
    }

    @Override
    public final String toString() {
        // Text comes from Hashing.wrapLong, given the amount, the prefix "OverBudget(overMinor="
        // and ")".
        return Hashing.wrapLong(this.overMinor, "OverBudget(overMinor=", ")");
    }
}
