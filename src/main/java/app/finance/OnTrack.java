/*
 * Budget status that carries one long remaining amount. Two instances are equal exactly when the
 * amounts match, and the hash is Long.hashCode of that amount.
 */
package app.finance;

import common.Hashing;

public final class OnTrack implements BudgetStatus {
    public final long remainingMinor;

    /**
     * Stored as given; no sign check is made, so a negative remaining amount is accepted.
     */
    public OnTrack(long remainingMinor) {
        this.remainingMinor = remainingMinor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof OnTrack) && this.remainingMinor == ((OnTrack) obj).remainingMinor;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.remainingMinor);
    }

    @Override
    public final String toString() {
        // Text comes from Hashing.wrapLong, given the amount, the prefix "OnTrack(remainingMinor="
        // and ")".
        return Hashing.wrapLong(this.remainingMinor, "OnTrack(remainingMinor=", ")");
    }
}
