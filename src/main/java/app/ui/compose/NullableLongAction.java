/*
 * Turns a nullable Long and a one-argument callback into a no-argument action that passes the Long
 * to the callback when present and returns Unit.
 */
package app.ui.compose;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class NullableLongAction implements Function0 {
    public final int kind;
    public final Long value;
    public final Function1 callback;

    /**
     * kind only picks a switch case, and every case, including the default for any other int, runs
     * the same body.
     */
    public NullableLongAction(Long l, Function1 function1, int i) {
        this.kind = i;
        this.value = l;
        this.callback = function1;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Long l = this.value;
                // A null value makes the action do nothing instead of calling the callback with
                // null.
                if (l != null) {
                    this.callback.invoke(l);
                }
                return Unit.INSTANCE;
            case 1:
                Long l2 = this.value;
                if (l2 != null) {
                    this.callback.invoke(l2);
                }
                return Unit.INSTANCE;
            case 2:
                Long l3 = this.value;
                if (l3 != null) {
                    this.callback.invoke(l3);
                }
                return Unit.INSTANCE;
            case 3:
                Long l4 = this.value;
                if (l4 != null) {
                    this.callback.invoke(l4);
                }
                return Unit.INSTANCE;
            default:
                Long l5 = this.value;
                if (l5 != null) {
                    this.callback.invoke(l5);
                }
                return Unit.INSTANCE;
        }
    }
}
