/*
 * Callback that writes its captured MoneyTransaction into the o0.u0_2 holder through setValue, and
 * every variant makes the same write.
 */
package app.ui;

import app.finance.MoneyTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetterAction implements Function0 {
    public final int variant;
    public final MoneyTransaction transaction;
    public final o0.u0_2 state;

    public StateSetterAction(MoneyTransaction moneyTransaction, o0.u0_2 state, int variant) {
        this.variant = variant;
        this.transaction = moneyTransaction;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // A null transaction is written as it is, since nothing here checks it. Running
                // the callback again writes the same value again.
                this.state.setValue(this.transaction);
                break;
            default:
                this.state.setValue(this.transaction);
                break;
        }
        return Unit.INSTANCE;
    }
}
