/*
 * Pairs a DreamPlan with a one-argument callback. When invoked with an o_2, it passes both to one
 * of two static functions along with d_2.X(1), then returns Unit.INSTANCE.
 */
package app.ui.compose;

import app.finance.DreamPlan;
import ch.Function1;
import ch.Function2;
import o0.d_2;
import o0.o_2;
import og.Unit;

public final class ModelCallbackComposable implements Function2 {
    public final int kind;
    public final Function1 callback;
    public final DreamPlan model;

    public ModelCallbackComposable(DreamPlan dreamPlan, Function1 callback, int i, int kind) {
        this.kind = kind;
        this.model = dreamPlan;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer = (o_2) obj;
        ((Integer) obj2).intValue();
        // Kind 0 goes to DreamScreenKt.DreamStatus; every other value, including negative ones,
        // goes to PlanScreens.composableDreamPlan.
        switch (this.kind) {
            case 0:
                DreamScreenKt.DreamStatus(this.model, this.callback, composer, d_2.X(1));
                break;
            default:
                PlanScreens.composableDreamPlan(this.model, this.callback, composer, d_2.X(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
