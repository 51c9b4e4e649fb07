/*
 * Budget warning that carries one long shortfall amount; instances are compared and hashed by that
 * amount alone.
 */
package app.finance;

import common.Hashing;

public final class Deficit implements BudgetWarning {
    public final long missingMinor;

    public Deficit(long missingMinor) {
        // Stored as given; the sign of the amount is not checked.
        this.missingMinor = missingMinor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Deficit) && this.missingMinor == ((Deficit) obj).missingMinor;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.missingMinor);
    }

    @Override
    public final String toString() {
        // Hands the amount to Hashing.wrapLong between the prefix "Deficit(missingMinor=" and ")".
        return Hashing.wrapLong(this.missingMinor, "Deficit(missingMinor=", ")");
    }
}
