/*
 * Value pairing a commitment frequency with a number of periods and a contribution amount in minor
 * units. Equality, hash and text cover all three fields.
 */
package app.budget3;

import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency;

/** A frequency with its number of periods and contribution amount. */
public final class RhythmOption {
    public final CommitmentFrequency frequency;
    public final int periods;
    public final long contributionMinor;

    /**
     * The parameter order (periods, contribution, frequency) differs from the field order, so
     * callers must follow the constructor's order.
     */
    public RhythmOption(int periods, long contributionMinor, CommitmentFrequency frequency) {
        this.frequency = frequency;
        this.periods = periods;
        this.contributionMinor = contributionMinor;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RhythmOption)) {
            return false;
        }
        RhythmOption other = (RhythmOption) o;
        // Frequency is compared by identity with !=. Two distinct objects that are equal under
        // equals therefore make the options unequal.
        if (frequency != other.frequency) {
            return false;
        }
        if (periods != other.periods) {
            return false;
        }
        return contributionMinor == other.contributionMinor;
    }

    @Override
    public final int hashCode() {
        // frequency.hashCode() throws NullPointerException when frequency is null, while equals
        // and toString accept a null frequency.
        int hash = frequency.hashCode() * 31;
        hash = (hash + Integer.hashCode(periods)) * 31;
        return Long.hashCode(contributionMinor) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("RhythmOption(frequency=").append(frequency)
                .append(", periods=").append(periods)
                .append(", contributionMinor=");
        return com.google.android.gms.internal.mlkit_genai_prompt.c_2.m(contributionMinor, ")", builder);
    }
}
