/*
 * Carries the outcome of an investment simulation: a list of curve points plus four minor-unit
 * figures. Equality, hash and text cover all five fields. The figures are stored exactly as passed
 * in, and nothing here checks that gainMinor equals finalValueMinor minus contributedMinor.
 */
package app.budget3;

import java.util.ArrayList;

/** A simulation's curve plus its headline numbers. */
public final class InvestmentSimulation {
    /**
     * This is a raw list, so its element type is not checked, and equality depends on each
     * element's own equals.
     */
    public final ArrayList points;
    public final long finalValueMinor;
    public final long contributedMinor;
    public final long gainMinor;
    public final long realFinalValueMinor;

    public InvestmentSimulation(ArrayList points, long finalValueMinor,
                                long contributedMinor, long gainMinor, long realFinalValueMinor) {
        // The list is kept by reference, so later changes to the caller's list change equals and
        // hashCode.
        this.points = points;
        this.finalValueMinor = finalValueMinor;
        this.contributedMinor = contributedMinor;
        this.gainMinor = gainMinor;
        this.realFinalValueMinor = realFinalValueMinor;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InvestmentSimulation)) {
            return false;
        }
        InvestmentSimulation other = (InvestmentSimulation) o;
        // The lists are compared first. ArrayList.equals needs the same size and pairwise-equal
        // elements in the same order, and the four amounts must then match exactly.
        return points.equals(other.points)
                && finalValueMinor == other.finalValueMinor
                && contributedMinor == other.contributedMinor
                && gainMinor == other.gainMinor
                && realFinalValueMinor == other.realFinalValueMinor;
    }

    @Override
    public final int hashCode() {
        int hash = oc.c_2.d(oc.c_2.d(oc.c_2.d(points.hashCode() * 31, 31, finalValueMinor), 31, contributedMinor), 31, gainMinor);
        return Long.hashCode(realFinalValueMinor) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("InvestmentSimulation(points=");
        builder.append(points);
        builder.append(", finalValueMinor=");
        builder.append(finalValueMinor);
        ub.a_2.n(contributedMinor, ", contributedMinor=", ", gainMinor=", builder);
        builder.append(gainMinor);
        return com.google.android.gms.internal.mlkit_genai_prompt.c_2.l(realFinalValueMinor, ", realFinalValueMinor=", ")", builder);
    }
}
