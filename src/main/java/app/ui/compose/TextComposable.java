/*
 * Passes a String, two long values, a boolean and two ints to DashboardScreensKt.LabeledText each
 * time it is invoked with an o_2, then returns Unit.INSTANCE.
 */
package app.ui.compose;

import ch.Function2;
import o0.d_2;
import o0.o_2;
import og.Unit;

public final class TextComposable implements Function2 {
    public final boolean enabled;
    public final long endTime;
    public final long startTime;
    public final String text;
    public final int modifier;
    public final int style;

    public TextComposable(String text, long startTime, long endTime, boolean enabled, int style, int modifier) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
        this.style = style;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer = (o_2) obj;
        ((Integer) obj2).intValue();
        // style has its low bit set before d_2.X (for example, 4 becomes 5), while modifier is
        // passed last, unchanged. The obj2 Integer is not passed on.
        DashboardScreensKt.LabeledText(this.text, this.startTime, this.endTime, this.enabled, composer, d_2.X(this.style | 1), this.modifier);
        return Unit.INSTANCE;
    }
}
