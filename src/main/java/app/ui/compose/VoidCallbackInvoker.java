/*
 * Wraps a no-argument action so that invoke runs it once and returns Unit.INSTANCE, discarding
 * whatever the action returned.
 */
package app.ui.compose;

import ch.Function0;
import og.Unit;

public final class VoidCallbackInvoker implements Function0 {
    public final Function0 action;
    public final int kind;

    public VoidCallbackInvoker(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // All seven branches, from kind 0 through the default, make the same single call, so the
        // value of kind never changes the result.
        switch (this.kind) {
            case 0:
                this.action.invoke();
                break;
            case 1:
                this.action.invoke();
                break;
            case 2:
                this.action.invoke();
                break;
            case 3:
                this.action.invoke();
                break;
            case 4:
                this.action.invoke();
                break;
            case 5:
                this.action.invoke();
                break;
            default:
                this.action.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
