/*
 * Immutable value object, a subtype of LoadResult, that holds one count of linked transactions.
 * Equality, hashing and text are all built from that count alone.
 */
package app.model;

/**
 * Result carrying the number of transactions still linked.
 */
public final class Blocked extends LoadResult {
    public final int linkedTransactionCount;
    public Blocked(final int linkedTransactionCount) {
        this.linkedTransactionCount = linkedTransactionCount;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        // Null and any object that is not a Blocked compare unequal here. Because the class is
        // final, no subclass can pass this test either.
        if (!(other instanceof Blocked)) return false;
        final Blocked blocked = (Blocked) other;
        return linkedTransactionCount == blocked.linkedTransactionCount;
    }

    @Override
    public final int hashCode() {
        // The hash is the count itself, which keeps it consistent with equals.
        return Integer.hashCode(linkedTransactionCount);
    }

    @Override
    public final String toString() {
        return "Blocked(linkedTransactionCount=" + this.linkedTransactionCount + ")";
    }
}
