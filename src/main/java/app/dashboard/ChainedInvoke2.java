/*
 * Holds a list, a Currency2 and four callbacks for DashboardComposablesKt.ObligationGroups, and
 * renders that composable again whenever it is invoked with a composer and an Integer. The tag
 * picks a switch branch, but both branches make the same call with the same fields in the same
 * order, so the result does not depend on tag.
 */
package app.dashboard;

import java.util.List;

import app.finance.Currency2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChainedInvoke2 implements Function2 {
    public final int tag;
    public final List items;
    public final Currency2 weights;
    public final Function2 next;
    public final Function1 handler;
    public final Function0 first;
    public final Function0 second;

    /**
     * Unlike the field order, tag is the last constructor parameter and comes after another int,
     * so the two must not be swapped by callers.
     */
    public ChainedInvoke2(List items, Currency2 weights, Function2 next, Function1 handler, Function0 first, Function0 second, int unused, int tag) {
        this.tag = tag;
        this.items = items;
        this.weights = weights;
        this.next = next;
        this.handler = handler;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (tag) {
            case 0: {
                // A composer that is not an o0.o_2, or a changed that is not an Integer, throws
                // ClassCastException here. A null changed throws NullPointerException at getClass,
                // before ObligationGroups is reached.
                o0.o_2 composerRef = (o0.o_2) composer;
                ((Integer) changed).getClass();
                DashboardComposablesKt.ObligationGroups(
                        items,
                        weights,
                        next,
                        handler,
                        first,
                        second,
                        composerRef,
                        o0.d_2.X(1));
                break;
            }
            default: {
                o0.o_2 composerRef = (o0.o_2) composer;
                ((Integer) changed).getClass();
                DashboardComposablesKt.ObligationGroups(
                        items,
                        weights,
                        next,
                        handler,
                        first,
                        second,
                        composerRef,
                        o0.d_2.X(1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
