/*
 * Suspension frame for FinanceStore.lookupNames; its three text fields carry the method's strings
 * across the pause, since invokeSuspend re-enters lookupNames with three nulls after storing the
 * resumed value in result.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NamesContinuation extends ContinuationImpl {
    public String firstText;
    public String secondText;
    public String thirdText;
    public Object result;
    public int label;
    public final FinanceStore owner;

    public NamesContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.lookupNames(null, null, null, this);
    }
}
