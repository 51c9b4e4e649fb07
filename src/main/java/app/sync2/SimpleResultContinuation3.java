/*
 * Suspension frame for FinanceStore.loadAllItems; it keeps no working values, only the awaited
 * value in loadAllItemsResult and the step in label, before loadAllItems(this) is re-entered.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SimpleResultContinuation3 extends ContinuationImpl {
    public int label;
    public Object loadAllItemsResult;
    public final FinanceStore owner;

    public SimpleResultContinuation3(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.loadAllItemsResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.loadAllItems(this);
    }
}
