/*
 * Suspension frame for FinanceStore.loadAccount; on resume invokeSuspend stores the awaited result
 * and calls loadAccount again with a null argument, so any state it needs must already be in this
 * frame.
 */
package app.sync2;

import app.finance.Commitment;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountContinuation extends ContinuationImpl {
    public Commitment commitment;
    public Object loadAccountResult;
    public int label;
    public final FinanceStore owner;

    public AccountContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.loadAccountResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.loadAccount(null, this);
    }
}
