/*
 * Calls the stored callback with the negation of the boolean captured at construction; for
 * example, value true sends false. Both kinds behave the same. Each call sends the same result
 * until a new instance is built with the updated value.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanToggleAction implements Function0 {

    public final int kind;
    public final boolean value;
    public final Function1 onToggle;

    public BooleanToggleAction(Function1 onToggle, boolean value, int kind) {
        this.kind = kind;
        this.onToggle = onToggle;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Boolean next = !this.value;
                this.onToggle.invoke(next);
                return Unit.INSTANCE;
            default:
                Boolean next2 = !this.value;
                this.onToggle.invoke(next2);
                return Unit.INSTANCE;
        }
    }
}
