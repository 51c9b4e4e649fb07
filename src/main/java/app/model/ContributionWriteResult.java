/*
 * Immutable pair of counts, written and duplicates, that is compared, hashed and printed using
 * both values together.
 */
package app.model;

public final class ContributionWriteResult {
    public final int written;
    public final int duplicates;
    public ContributionWriteResult(final int written, final int duplicates) {
        this.written = written;
        this.duplicates = duplicates;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        // Null and objects of other types fail at this check.
        if (!(other instanceof ContributionWriteResult)) return false;
        final ContributionWriteResult contributionWriteResult = (ContributionWriteResult) other;
        // Both counts must match for equality, so either one differing makes the objects unequal.
        if (written != contributionWriteResult.written) return false;
        return duplicates == contributionWriteResult.duplicates;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(written);
        // Standard multiplier-31 combination: written 2 and duplicates 1 give 31*2 + 1 = 63.
        result = 31 * result + Integer.hashCode(duplicates);
        return result;
    }

    @Override
    public final String toString() {
        return "ContributionWriteResult(written=" + written + ", duplicates=" + duplicates + ")";
    }
}
