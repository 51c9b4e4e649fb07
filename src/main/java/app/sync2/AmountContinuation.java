/*
 * Suspension frame for FinanceStore.amountFor; invokeSuspend saves the resumed value in
 * amountForResult and re-enters amountFor with null and 0L, so the list and long it still uses
 * must come from this frame.
 */
package app.sync2;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AmountContinuation extends ContinuationImpl {
    public List items;
    public long longValue;
    public Object amountForResult;
    public int label;
    public final FinanceStore owner;

    public AmountContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.amountForResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.amountFor(null, 0L, this);
    }
}
