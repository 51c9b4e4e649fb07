/*
 * Captures the arguments of IncomesScreenKt.WindfallAccountPrompt, which are a WindfallAdvice, a
 * Currency2, an int count, a ch.f_2 and two callbacks. It renders that prompt again each time it
 * is called with a composer and an Integer. Both switch branches pass the same fields in the same
 * order, so tag does not change what is shown.
 */
package app.dashboard;

import app.finance.Currency2;
import app.finance.WindfallAdvice;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DelegatingInvoke2 implements Function2 {
    public final int tag;
    public final WindfallAdvice source;
    public final Currency2 target;
    public final int count;
    public final ch.f_2 callback;
    public final Function0 first;
    public final Function0 second;

    /**
     * Unlike the field order, tag is the last constructor argument and comes after another int, so
     * the two must be passed in this order.
     */
    public DelegatingInvoke2(WindfallAdvice source, Currency2 target, int count, ch.f_2 callback, Function0 first, Function0 second, int unused, int tag) {
        this.tag = tag;
        this.source = source;
        this.target = target;
        this.count = count;
        this.callback = callback;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (tag) {
            case 0: {
                // A wrong argument type throws ClassCastException, and a null changed throws
                // NullPointerException, before the prompt is rendered. The bit word is always
                // o0.d_2.X(1), whatever changed holds.
                o0.o_2 composerRef = (o0.o_2) composer;
                ((Integer) changed).getClass();
                IncomesScreenKt.WindfallAccountPrompt(
                        source,
                        target,
                        count,
                        callback,
                        first,
                        second,
                        composerRef,
                        o0.d_2.X(1));
                break;
            }
            default: {
                o0.o_2 composerRef = (o0.o_2) composer;
                ((Integer) changed).getClass();
                IncomesScreenKt.WindfallAccountPrompt(
                        source,
                        target,
                        count,
                        callback,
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
