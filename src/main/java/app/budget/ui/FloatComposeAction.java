/*
 * Wraps one float in a Compose content lambda that draws showProgressBar with it, using flags from
 * updateChangedFlags(1); a null or non-Integer changed argument throws on the cast check.
 */
package app.budget.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatComposeAction implements Function2 {
    public final float floatValue;

    public FloatComposeAction(int i, float f) {
        this.floatValue = f;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int iChangedInstance = RecomposeScopeImplKt.updateChangedFlags(1);
        BudgetScreensKt2.showProgressBar(this.floatValue, composer, iChangedInstance);
        return Unit.INSTANCE;
    }
}
