/*
 * Bundles a Windfall, a baseline DreamPlan, an untyped list of options and a default share
 * percentage. Equality and hashing cover all four fields. The class stores them as given and
 * builds no options itself.
 */
package app.finance;

import java.util.ArrayList;

public final class WindfallAdvice {
    public final Windfall windfall;
    public final DreamPlan baseline;
    /**
     * The list is stored as given and not copied, so changes made through another reference show
     * up in equality and hashing.
     */
    public final ArrayList options;
    /**
     * An int stored as given; no 0-100 range check is made here.
     */
    public final int defaultSharePct;

    public WindfallAdvice(Windfall windfall, DreamPlan baseline, ArrayList options, int defaultSharePct) {
        this.windfall = windfall;
        this.baseline = baseline;
        this.options = options;
        this.defaultSharePct = defaultSharePct;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindfallAdvice)) {
            return false;
        }
        WindfallAdvice windfallAdvice = (WindfallAdvice) obj;
        // windfall, baseline and options must be non-null, because equals is called on each of
        // them directly.
        return this.windfall.equals(windfallAdvice.windfall) && this.baseline.equals(windfallAdvice.baseline) && this.options.equals(windfallAdvice.options) && this.defaultSharePct == windfallAdvice.defaultSharePct;
    }

    @Override
    public final int hashCode() {
        // Folds windfall, baseline, options and share in that order with multiplier 31. The
        // options list goes through Objects.hashCode, which returns 0 for null.
        return Integer.hashCode(this.defaultSharePct) + (((this.baseline.hashCode() + (this.windfall.hashCode() * 31)) * 31) + java.util.Objects.hashCode(this.options)) * 31;
    }

    @Override
    public final String toString() {
        return "WindfallAdvice(windfall=" + this.windfall + ", baseline=" + this.baseline + ", options=" + this.options + ", defaultSharePct=" + this.defaultSharePct + ")";
    }
}
