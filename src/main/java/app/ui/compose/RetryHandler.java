/*
 * Lets Compose re-run PlanScreens.content with the captured state and two actions. Both branches
 * make the same call, so kind does not change behavior.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Restarts the plan screen composable with the captured arguments. */
public final class RetryHandler implements Function2 {

    public final int kind;
    public final DafUiState serialVersionUID;
    public final Function0 buildId;
    public final Function0 secondAction;
    public final int label;


    @Override
    public final Object invoke(Object composer, Object p1) {
        switch (kind) { case 0: { Composer current = (Composer) composer;
                ((Integer) p1).getClass();
                // label carries the caller's changed flags and is ORed with 1 before
                // updateChangedFlags, so 4 becomes 5. The Integer from Compose is only
                // null-checked.
                var flags = RecomposeScopeImplKt.updateChangedFlags(label | 1);
                PlanScreens.content(serialVersionUID, buildId, secondAction, current, flags); break; }
            default: { Composer current = (Composer) composer;
                ((Integer) p1).getClass();
                var flags = RecomposeScopeImplKt.updateChangedFlags(label | 1);
                PlanScreens.content(serialVersionUID, buildId, secondAction, current, flags); break; } }
        return Unit.INSTANCE;
    }

    /**
     * gsonBuilder becomes the variant, and changed is stored as label.
     */
    public RetryHandler(DafUiState state, Function0 firstAction, Function0 aConfigurationContext, int changed, int gsonBuilder) {
        this.kind = gsonBuilder;
        this.serialVersionUID = state;
        this.buildId = firstAction;
        this.secondAction = aConfigurationContext;
        this.label = changed;
    }
}
