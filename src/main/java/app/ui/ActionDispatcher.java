/*
 * Holds an action, the InboxItem it acts on and a kind code, and on invoke hands that item to the
 * action.
 */
package app.ui;

import app.finance.InboxItem;

public final class ActionDispatcher implements ch.a_2 {
    public final int kind;
    public final ch.c_2 action;
    public final InboxItem argument;

    public ActionDispatcher(ch.c_2 action, InboxItem argument, int kind) {
        this.kind = kind;
        this.action = action;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // Whatever kind holds, including values outside 0 to 2, the branch taken calls
        // action.invoke(argument) exactly once, and og.z_2.a is returned afterwards.
        switch (kind) {
            case 0:
                action.invoke(argument);
                break;
            case 1:
                action.invoke(argument);
                break;
            case 2:
                action.invoke(argument);
                break;
            default:
                action.invoke(argument);
                break;
        }
        return og.z_2.a;
    }
}
