/*
 * Lets Compose re-run DreamLevers during recomposition. invoke receives the Composer and an
 * Integer, then calls DreamLevers with the plan, handler and three actions captured by the
 * constructor, in that order.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Restarts the dream levers composable with the captured arguments. */
public final class ConfigAction implements Function2 {

    public final app.finance.DreamPlan serialVersionUID;
    public final Function1 handler;
    public final int kind;
    public final Function0 buildId;
    public final Function0 middleAction;
    public final Function0 lastAction;


    @Override
    public final Object invoke(Object p0, Object p1) {
        // Both branches make the same call, so kind does not change behavior. The Integer is only
        // dereferenced, throwing NullPointerException if null, and the flags are always derived
        // from 1 rather than from it.
        switch (kind) { case 0: { Composer callback = (Composer) p0; ((Integer) p1).getClass();
                var response = RecomposeScopeImplKt.updateChangedFlags(1);
                DreamScreenKt.DreamLevers(serialVersionUID, handler, buildId, middleAction, lastAction, callback, response); break; }
            default: { Composer ex = (Composer) p0; ((Integer) p1).getClass();
                var i = RecomposeScopeImplKt.updateChangedFlags(1);
                DreamScreenKt.DreamLevers(serialVersionUID, handler, buildId, middleAction, lastAction, ex, i); break; } }
        return Unit.INSTANCE;
    }

    public ConfigAction(app.finance.DreamPlan lever, Function1 item, Function0 setTime, Function0 setFrame,
                 Function0 setHue, int content, int debugName) {
        this.kind = debugName;
        this.serialVersionUID = lever;
        this.handler = item;
        this.buildId = setTime;
        this.middleAction = setFrame;
        this.lastAction = setHue;
    }
}
