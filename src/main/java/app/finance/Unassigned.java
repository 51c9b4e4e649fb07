/*
 * Budget status that carries one long amount. Two instances are equal exactly when the amounts
 * match, and the hash is Long.hashCode of that amount.
 */
package app.finance;

import common.Hashing;

public final class Unassigned implements BudgetStatus {
    public final long amountMinor;

    /**
     * Stored as given; the sign of the amount is not checked.
     */
    public Unassigned(long amountMinor) {
        this.amountMinor = amountMinor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Unassigned) && this.amountMinor == ((Unassigned) obj).amountMinor;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.amountMinor);
    }

    @Override
    public final String toString() {
        // Text comes from Hashing.wrapLong, given the amount, the prefix "Unassigned(amountMinor="
        // and ")".
        return Hashing.wrapLong(this.amountMinor, "Unassigned(amountMinor=", ")");
    }
}
