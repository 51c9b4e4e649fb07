/*
 * Holds an icon, two texts, an enabled flag and a click callback, and passes them to
 * AccountContentKt.DetailRow when invoked with a composer.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class InputAction implements Function2 {
    public final n1.f_2 icon;
    public final String title;
    public final String message;

    public final boolean enabled;

    public final Function0 onClick;

    public final int changed;
    public final int defaultFlags;

    public InputAction(n1.f_2 icon, String title, String message, boolean enabled, Function0 onClick, int changed, int defaultFlags) {
        this.icon = icon;
        this.title = title;
        this.message = message;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        o0.o_2 composer = (o0.o_2) composerArg;
        ((Integer) changedArg).getClass();
        // The caller's changed argument is only type-checked. DetailRow instead gets the stored
        // changed value with bit 0 forced on and passed through o0.d_2.X, while defaultFlags goes
        // through untouched.
        int changedFlags = o0.d_2.X(this.changed | 1);
        AccountContentKt.DetailRow(this.icon, this.title, this.message, this.enabled, this.onClick, composer, changedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
