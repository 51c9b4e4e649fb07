/*
 * Stores three long values, a float ratio and two ints. On each invoke with an o_2, it passes them
 * to DreamScreenKt.ProgressBar and returns Unit.INSTANCE.
 */
package app.ui.compose;

import ch.Function2;
import o0.d_2;
import o0.o_2;
import og.Unit;

public final class RatioComposable implements Function2 {
    public final long duration;
    public final int flags;
    public final int modifier;
    public final float ratio;
    public final long startTime;
    public final long endTime;

    public RatioComposable(long startTime, long endTime, long duration, float ratio, int flags, int modifier) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.ratio = ratio;
        this.flags = flags;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer = (o_2) obj;
        ((Integer) obj2).intValue();
        // The argument order differs from the field declaration order but matches the constructor.
        // flags has its low bit set before d_2.X (for example, 6 becomes 7), while modifier is
        // passed last, unchanged.
        DreamScreenKt.ProgressBar(this.startTime, this.endTime, this.duration, this.ratio, composer, d_2.X(this.flags | 1), this.modifier);
        return Unit.INSTANCE;
    }
}
