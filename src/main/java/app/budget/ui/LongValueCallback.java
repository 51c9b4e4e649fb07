/*
 * Turns a long and a one-argument callback into a no-argument action that passes the long, boxed,
 * to the callback; both kinds do the same and Unit is returned.
 */
package app.budget.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LongValueCallback implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final long value;

    /**
     * The value is fixed at construction, so every invocation passes the same number to the
     * callback.
     */
    public LongValueCallback(int i, long j, Function1 function1) {
        this.kind = i;
        this.callback = function1;
        this.value = j;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Function1 function1 = this.callback;
                Long lValueOf = Long.valueOf(this.value);
                function1.invoke(lValueOf);
                return Unit.INSTANCE;
            default:
                Function1 function12 = this.callback;
                Long lValueOf2 = Long.valueOf(this.value);
                function12.invoke(lValueOf2);
                return Unit.INSTANCE;
        }
    }
}
