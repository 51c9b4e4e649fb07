/*
 * Adapts a float callback onto a MutableIntState, storing each incoming value as an int; both
 * kinds do the same.
 */
package app.budget.ui;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FloatValueForwarder implements Function1 {
    public final int kind;
    public final MutableIntState layoutInfo;

    public FloatValueForwarder(MutableIntState layoutInfo, int i) {
        this.kind = i;
        this.layoutInfo = layoutInfo;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // Unboxing throws if the argument is null or not a Float.
        float fFloatValue = ((Float) obj).floatValue();
        switch (kind) {
            case 0:
                // The cast truncates toward zero, so 12.9f stores 12 and -3.7f stores -3; NaN
                // stores 0 and out-of-range values clamp to the int limits.
                this.layoutInfo.setIntValue((int) fFloatValue);
                return Unit.INSTANCE;
            default:
                this.layoutInfo.setIntValue((int) fFloatValue);
                return Unit.INSTANCE;
        }
    }
}
