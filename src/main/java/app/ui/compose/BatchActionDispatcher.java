/*
 * Holds the inputs of a dream plan comparison (a context, two plans, a key set, a currency and a
 * callback) and draws ScreenBuilderKt.DreamPlanComparison when invoked with a composer and a
 * changed value. Branches 0 and 1 and the default make the identical call with the same fields and
 * o0.d_2.X(1), so the selector does not change what is drawn. invoke returns Unit.INSTANCE.
 */
package app.ui.compose;

import java.util.Set;

import app.finance.Currency2;
import app.finance.DreamContext;
import app.finance.DreamPlan;
import ch.Function1;
import ch.Function2;
import o0.Composer;
import og.Unit;

public final class BatchActionDispatcher implements Function2 {
    public final DreamContext firstSource;
    public final DreamPlan firstTarget;
    public final DreamPlan secondTarget;
    public final Set keys;
    public final Currency2 owner;
    public final Function1 callback;
    public final int selector;

    /**
     * The class has no flags field, so the mask given here never reaches the call, and every
     * branch uses o0.d_2.X(1).
     */
    public BatchActionDispatcher(DreamContext firstSource, DreamPlan firstTarget, DreamPlan secondTarget, Set keys, Currency2 owner, Function1 callback, int defaultMask, int selector) {
        this.selector = selector;
        this.firstSource = firstSource;
        this.firstTarget = firstTarget;
        this.secondTarget = secondTarget;
        this.keys = keys;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Each branch unboxes the changed Integer first, so a null or non-Integer value fails
        // before the comparison is drawn.
        switch (this.selector) {
            case 0: {
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                ScreenBuilderKt.DreamPlanComparison(this.firstSource, this.firstTarget, this.secondTarget, this.keys, this.owner, this.callback, composer, o0.d_2.X(1));
                break;
            }
            case 1: {
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                ScreenBuilderKt.DreamPlanComparison(this.firstSource, this.firstTarget, this.secondTarget, this.keys, this.owner, this.callback, composer, o0.d_2.X(1));
                break;
            }
            default: {
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                ScreenBuilderKt.DreamPlanComparison(this.firstSource, this.firstTarget, this.secondTarget, this.keys, this.owner, this.callback, composer, o0.d_2.X(1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
