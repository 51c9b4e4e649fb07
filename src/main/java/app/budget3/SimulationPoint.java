/*
 * One point of a simulation series: a month number, a value and a contributed amount, the last two
 * in minor units. Two points are equal only when all three fields match, and the hash reads the
 * same three fields, so equal points always hash alike.
 */
package app.budget3;

import com.google.android.gms.internal.mlkit_genai_prompt.ProtoUtil;

public final class SimulationPoint {
    public final int month;
    public final long valueMinor;
    public final long contributedMinor;

    public SimulationPoint(int month, long valueMinor, long contributedMinor) {
        this.month = month;
        this.valueMinor = valueMinor;
        this.contributedMinor = contributedMinor;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof SimulationPoint) {
            SimulationPoint that = (SimulationPoint) o;
            if (this.month != that.month || this.valueMinor != that.valueMinor || this.contributedMinor != that.contributedMinor) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from the month's hash times 31, folds valueMinor in through HashCombine with 31
        // as the multiplier argument, and then adds contributedMinor's hash.
        return Long.hashCode(this.contributedMinor) + ProtoUtil.HashCombine(Integer.hashCode(this.month) * 31, 31, this.valueMinor);
    }

    @Override
    public final String toString() {
        return "SimulationPoint(month=" + this.month + ", valueMinor=" + this.valueMinor + ", contributedMinor=" + this.contributedMinor + ")";
    }
}
