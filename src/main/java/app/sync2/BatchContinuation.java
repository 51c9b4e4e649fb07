/*
 * Suspension frame for FinanceStore.batchSave; because re-entry passes null, any position the
 * method has to keep, such as the iterator and the destination collection, must be stored in these
 * fields before it pauses.
 */
package app.sync2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.finance.MoneyAccount;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BatchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public String text;
    public List items;
    public Collection collection;
    public Iterator iterator;
    public MoneyAccount account;
    public Collection destination;
    public int firstInt;
    public int secondInt;
    public long longValue;
    public final FinanceStore owner;

    public BatchContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the frame as resumed, and the low bits keep the step, so 2 becomes
        // 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.owner.batchSave(null, this);
    }
}
