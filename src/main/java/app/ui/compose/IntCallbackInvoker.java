/*
 * Defers a call to a one-argument callback with a captured int, passing it one higher for kind 0,
 * unchanged as an Integer for kinds 1 to 4, and as its decimal String for any other kind.
 */
package app.ui.compose;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class IntCallbackInvoker implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final int value;

    public IntCallbackInvoker(int value, int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // For example value 4 passes 5; Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
                this.callback.invoke(Integer.valueOf(this.value + 1));
                return unit;
            case 1:
                this.callback.invoke(Integer.valueOf(this.value));
                return unit;
            case 2:
                this.callback.invoke(Integer.valueOf(this.value));
                return unit;
            case 3:
                this.callback.invoke(Integer.valueOf(this.value));
                return unit;
            case 4:
                this.callback.invoke(Integer.valueOf(this.value));
                return unit;
            default:
                // The callback gets a String here, not an Integer, so it must accept that type.
                this.callback.invoke(String.valueOf(this.value));
                return unit;
        }
    }
}
