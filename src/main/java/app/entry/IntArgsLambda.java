/*
 * Replays StepIndicator with the current step and step count, using the composer it is invoked
 * with.
 */
package app.entry;

import ch.e_2;
import o0.d_2;
import o0.o_2;
import og.z_2;

/**
 * Lambdas for EntryFormKt - composable callbacks
 */
public final class IntArgsLambda implements e_2 {
    public final int currentStep;
    public final int stepCount;
    public final int changed;
    public final int defaults;

    public IntArgsLambda(int currentStep, int stepCount, int changed, int defaults) {
        this.currentStep = currentStep;
        this.stepCount = stepCount;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer = (o_2) obj;
        // ORs 1 into changed, so 0 becomes 1; defaults is passed as stored.
        int changedFlags = d_2.X(this.changed | 1);
        EntryFormKt.StepIndicator(this.currentStep, this.stepCount, composer, changedFlags, this.defaults);
        return z_2.a;
    }
}
