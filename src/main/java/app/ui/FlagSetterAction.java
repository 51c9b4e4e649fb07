/*
 * Wraps a two-argument callback as a no-argument action. The action calls the callback with the
 * captured item and a fixed Boolean, then returns Unit.
 */
package app.ui;

import app.core.Unit;
import app.finance.InboxItem;
import app.functions.Function0;
import app.functions.Function2;

// Passes the item to the callback with a true or false flag, depending on the variant
public final class FlagSetterAction implements Function0 {
    /**
     * Only 0 and 2 send TRUE. 1 and any other value send FALSE.
     */
    public final int variant;
    public final Function2 callback;
    public final InboxItem target;

    public FlagSetterAction(Function2 callback, InboxItem target, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The callback's own return value is dropped, and invoke always returns Unit.
                this.callback.invoke(this.target, Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(this.target, Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(this.target, Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.target, Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }

}
