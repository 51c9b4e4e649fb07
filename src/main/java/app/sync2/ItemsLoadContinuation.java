/*
 * Suspension frame for FinanceStore.loadItems; invokeSuspend records the resumed value, sets the
 * sign bit of label and calls loadItems(null, this), so the list carried across the pause sits in
 * items.
 */
package app.sync2;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ItemsLoadContinuation extends ContinuationImpl {
    public List items;
    public Object loadItemsResult;
    public int label;
    public final FinanceStore owner;

    public ItemsLoadContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.loadItemsResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.loadItems(null, this);
    }
}
