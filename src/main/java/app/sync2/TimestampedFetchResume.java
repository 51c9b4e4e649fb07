/*
 * Keeps an int count and a long timestamp beside result and label, and fetchLatest takes this
 * frame as its only argument.
 */
package app.sync2;

/**
 * Classe gérant la progression de fetchLatest.
 */
public final class TimestampedFetchResume extends ug.c_2 {

    public Object result;
    public int label;
    public int count;
    public long timestamp;

    public final FinanceStore store;

    public TimestampedFetchResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set and the low bits are kept, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.store.fetchLatest(this);
    }
}
