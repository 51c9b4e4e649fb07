/*
 * Captures the arguments of ScreenBuilderKt.ActionStatusRow and draws that row when invoked with a
 * composer and a changed value, returning Unit.INSTANCE. flags is merged with 1 before going
 * through o0.d_2.X, and limit follows as a separate trailing argument. The changed value is
 * unboxed but not forwarded.
 */
package app.ui.compose;

import ch.Function2;
import o0.Composer;
import og.Unit;

public final class DeferredActionRunner implements Function2 {
    public final String name;
    public final String path;
    public final boolean enabled;
    public final long timeout;
    public final boolean active;
    public final int flags;
    public final int limit;

    public DeferredActionRunner(String name, String path, boolean enabled, long timeout, boolean active, int flags, int limit) {
        this.name = name;
        this.path = path;
        this.enabled = enabled;
        this.timeout = timeout;
        this.active = active;
        this.flags = flags;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        ((Integer)changedArg).intValue();
        ScreenBuilderKt.ActionStatusRow(this.name, this.path, this.enabled, this.timeout, this.active, composer, o0.d_2.X(this.flags | 1), this.limit);
        return Unit.INSTANCE;
    }
}
