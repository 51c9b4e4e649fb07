/*
 * Holds a label, an icon, a long value, a listener and a click callback, and forwards them
 * unchanged to RosterScreens.ShowLabel when invoked with a composer.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CacheLoadAction implements Function2 {

    public final String label;
    public final n1.f_2 icon;

    public final long value;
    public final a1.r_2 listener;

    public final Function0 onClick;

    public CacheLoadAction(String label, n1.f_2 icon, long value, a1.r_2 listener, Function0 onClick, int mask) {
        this.label = label;
        this.icon = icon;
        this.value = value;
        this.listener = listener;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).getClass();
        // The changed argument is only checked to be an Integer, and ShowLabel always receives
        // o0.d_2.X(385), whatever the caller passed.
        RosterScreens.ShowLabel(this.label, this.icon, this.value, this.listener, this.onClick, (o0.o_2) composerArg, o0.d_2.X(385));
        return Unit.INSTANCE;
    }
}
