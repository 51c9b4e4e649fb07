/*
 * Keeps a long delayMillis slot beside result and label, so the value is still there when the
 * frame resumes.
 */
package app.sync2;

/**
 * Classe (State Machine) pour la coroutine retryFetch.
 */
public final class RetryFetchResume extends ug.c_2 {
    public Object result;
    public int label;
    public long delayMillis;

    public final FinanceStore store;

    public RetryFetchResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Calls retryFetch again with this frame and returns its value.
        return this.store.retryFetch(0L, this);
    }
}
