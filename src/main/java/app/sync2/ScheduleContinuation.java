/*
 * Suspension frame for FinanceStore.schedule; invokeSuspend writes the awaited value to
 * scheduleResult and re-enters schedule(0, 0, null, this), so the two ints, the ledger scope and
 * the other values used after the pause are kept in this frame.
 */
package app.sync2;

import app.finance.LedgerScope;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScheduleContinuation extends ContinuationImpl {
    public int label;
    public int firstInt;
    public int secondInt;
    public LedgerScope scope;
    public String text;
    public long firstLong;
    public long secondLong;
    public long thirdLong;
    public Object scheduleResult;
    public final FinanceStore owner;

    public ScheduleContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.scheduleResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.schedule(0, 0, null, this);
    }
}
