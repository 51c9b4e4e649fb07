/*
 * Keeps a long delayMillis slot beside result and label, so it survives from one invokeSuspend
 * call to the next.
 */
package app.sync2;

/**
 * Classe (State Machine) pour la coroutine fetchAfterDelay.
 */
public final class TimedFetchResume extends ug.c_2 {
    public Object result;
    public int label;
    public long delayMillis;

    public final FinanceStore store;

    public TimedFetchResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Calls fetchAfterDelay again with this frame and returns its value.
        return this.store.fetchAfterDelay(0L, this);
    }
}
