/*
 * Closes over a flag state, a one-argument callback and an IncomeDue, so that one invoke() both
 * lowers the flag and hands the item on. index only picks a switch branch, and both branches do
 * the same work, so every index behaves alike.
 */
package app.dashboard;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.finance.IncomeDue;

import runtime.MutableState;

import kotlin.Unit;

/**
 * Lambda { state.setValue(false); onConfirm.invoke(item) }.
 */
public final class ClearAndInvokeAction implements Function0 {

    public final int index;
    public final Function1 onConfirm;
    public final IncomeDue item;
    public final MutableState state;

    public ClearAndInvokeAction(Function1 onConfirm, IncomeDue item, MutableState state, int index) {
        this.index = index;
        this.onConfirm = onConfirm;
        this.item = item;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // The flag is lowered before the callback runs, so a callback that reads this
                // state already sees false.
                this.state.setValue(Boolean.FALSE);
                this.onConfirm.invoke(this.item);
                break;
            default:
                this.state.setValue(Boolean.FALSE);
                this.onConfirm.invoke(this.item);
                break;
        }
        return Unit.INSTANCE;
    }
}
