/*
 * Resumable frame for FinanceStore.runTimedFlag, holding a long timeout and a boolean force flag
 * across suspensions.
 */
package app.sync2;

public final class TimedFlagResume extends ug.c_2 {

    public Object result;
    public int label;
    public long timeout;
    public boolean force;

    public final FinanceStore store;

    public TimedFlagResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Label 0 becomes -2147483648, and the low bits are kept.
        this.label |= Integer.MIN_VALUE;
        return this.store.runTimedFlag(0L, false, this);
    }
}
