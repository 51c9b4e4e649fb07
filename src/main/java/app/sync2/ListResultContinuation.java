/*
 * Suspension frame for FinanceStore.listEntries; the resumed value goes to listEntriesResult and
 * listEntries is called again with null plus this frame, so the ArrayList it carries over the
 * pause is kept in listEntries.
 */
package app.sync2;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListResultContinuation extends ContinuationImpl {
    public ArrayList listEntries;
    public Object listEntriesResult;
    public int label;
    public final FinanceStore owner;

    public ListResultContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.listEntriesResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.listEntries(null, this);
    }
}
