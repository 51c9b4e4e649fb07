/*
 * Defers one call of a Function1 on a stored LedgerScope until invoke runs. Every tag value makes
 * the same call, and the action's own return value is dropped in favour of Unit.
 */
package app.dashboard;

import app.finance.LedgerScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeferredInvoke implements Function0 {
    public final int tag;
    public final Function1 action;
    public final LedgerScope argument;

    public DeferredInvoke(Function1 action, LedgerScope argument, int tag) {
        this.tag = tag;
        this.action = action;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (tag) {
            case 0: {
                action.invoke(argument);
                break;
            }
            default: {
                action.invoke(argument);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
